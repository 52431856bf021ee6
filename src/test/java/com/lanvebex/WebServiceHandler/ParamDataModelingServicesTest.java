/*
 * Runs JUnit tests against one web application started before them all, calling the
 * parameterization data-model jobs over HTTP and checking the JSON they answer. Helpers sign in as
 * ADMIN, parse each answer into a JsonObject and pull out id lists, single attributes or the
 * deployStatus of a post. The tests cover sign-in refusal, listing types and attributes, posting
 * attribute lists, the deploy status answers, and how lifecycle checks, attribute mappings and
 * vocabulary tags mark attributes as used or referenced.
 */
package com.lanvebex.WebServiceHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

class ParamDataModelingServicesTest {

    private static final String BASE = "/resources/ParamWS/datamodel/";
    /**
     * Ends with the query parameter name, so callers append the vocabulary prefix straight after
     * it.
     */
    private static final String VOC = "/resources/ParamWS/integrity/typesreferencingvoc?vocprefix=";

    @BeforeAll
    static void startServer() throws Exception {
        // Started once for the class, so every test talks to the same running server.
        WebAppServer.start();
    }

    private static JsonObject get(String path) throws Exception {
        // Every request made here signs in as ADMIN; the sign-in test calls send directly instead.
        return Json.createReader(new StringReader(WebAppServer.get(path, WebAppServer.ADMIN))).readObject();
    }

    private static JsonArray list(JsonObject pack, String key) {
        // JsonObject.getJsonArray gives null for a missing key, so an empty array stands in and an
        // answer with no items yields an empty id list, as the othervoc check expects.
        return pack.containsKey(key) ? pack.getJsonArray(key) : Json.createArrayBuilder().build();
    }

    private static List<String> ids(JsonObject pack, String key, String field) {
        // Keeps the server's order, so comparing with List.of checks order as well as contents.
        return list(pack, key).getValuesAs(JsonObject.class).stream().map(o -> o.getString(field)).toList();
    }

    private static JsonObject attribute(String type, String id) throws Exception {
        // orElseThrow fails the test at once with NoSuchElementException when the attribute is
        // absent.
        return list(get(BASE + "listofattributesfortype?type=" + type), "AttributeDescription").getValuesAs(JsonObject.class)
                .stream().filter(o -> o.getString("id").equals(id)).findFirst().orElseThrow();
    }

    private static String attr(String internalName, String nlsName, String type, String sixWTag) {
        // Builds one attribute in the shape the post job takes, with maxLength fixed at 64 (read
        // back later as the string "64") and dimension and preferredunit sent as JSON null.
        return Json.createObjectBuilder().add("internalName", internalName).add("nlsName", nlsName).add("type", type)
                .add("maxLength", 64).add("defaultValue", "").add("isMandatory", false).add("isReadOnly", false)
                .add("isIndexed", true).add("isExposedTo3DXML", false).add("hasAuthValues", false)
                .add("resetWhenDuplicate", false).add("resetWhenRevision", false).add("multiValuated", false)
                .add("multiline", false).addNull("dimension").addNull("preferredunit").add("SixWTag", sixWTag).build().toString();
    }

    private static String post(String id, String... attributes) throws Exception {
        // The attributes are already JSON text and are joined with commas into the array, so each
        // post sends the whole list for the collection.
        String body = "{\"id\":\"" + id + "\",\"attributeDescription\":[" + String.join(",", attributes) + "]}";
        // Only deployStatus is returned; the tests see S_OK, E_StoreOnly and E_Fail in it.
        return Json.createReader(new StringReader(WebAppServer.postJson(BASE + "postattrparams", WebAppServer.ADMIN, body)))
                .readObject().getString("deployStatus");
    }

    private static boolean referenced(String type, String name) throws Exception {
        JsonObject pack = get(BASE + "isattributereferencedinother?type=" + type + "&attributeName=" + name + "&attributeUserName=" + name);
        // attributeUserName is sent equal to attributeName, and the answer is read from the first
        // AttributeDescription item.
        return pack.getJsonArray("AttributeDescription").getJsonObject(0).getBoolean("isUsedInOther");
    }

    @Test
    void everyJobAnswers401WithoutSignIn() throws Exception {
        for (String path : List.of(BASE + "listofsupportedtypes", BASE + "listofattributesfortype?type=Part",
                BASE + "isattributereferencedinother?type=Part&attributeName=PartCost", VOC + "mfgvoc")) {
            // The path is the assertion message, so a failure names the job that let an unsigned
            // call through.
            assertEquals(401, WebAppServer.send("GET", path, null, null, null).statusCode(), path);
        }
        for (String path : List.of(BASE + "postattrparams", BASE + "launchIndex")) {
            // A minimal JSON body is sent, so the 401 comes from the missing sign-in, not from a
            // missing body.
            assertEquals(401, WebAppServer.send("POST", path, null, "application/json", "{}".getBytes()).statusCode(), path);
        }
    }

    @Test
    void listOfSupportedTypesGivesCollectionsWithLabelsAndInterfaces() throws Exception {
        JsonObject pack = get(BASE + "listofsupportedtypes");
        assertEquals("AttributeDef", pack.getString("domainid"));
        assertEquals(List.of("Part", "VPMReference", "Document"), ids(pack, "TypeDescription", "id"));
        // Interface ids line up with the type ids above, each being XP_ plus the type plus _Ext.
        assertEquals(List.of("XP_Part_Ext", "XP_VPMReference_Ext", "XP_Document_Ext"), ids(pack, "TypeDescription", "interfaceID"));
        assertFalse(ids(pack, "TypeDescription", "nlsName").contains(null));
    }

    @Test
    void listOfAttributesGivesAddedAttributesAndSystemOnes() throws Exception {
        JsonObject pack = get(BASE + "listofattributesfortype?type=Part");
        assertEquals(List.of("PartFinish", "PartCost"), ids(pack, "AttributeDescription", "id"));
        assertEquals(List.of("Weight", "Material Category", "Originator"), ids(pack, "AttributesInSystem", "sysAttribute"));
        // The flag arrives as the string "true", not as a JSON boolean.
        assertEquals("true", pack.getString("existingConfiguredObjects"));
        JsonObject finish = pack.getJsonArray("AttributeDescription").getJsonObject(0);
        // Authorized values come back joined into one comma-separated string.
        assertEquals("Matte,Glossy", finish.getString("listofAuthValues"));
        assertEquals("XP_Part_Ext.PartFinish", finish.getString("m1Name"));
        assertTrue(finish.getBoolean("isUsedInOther") && finish.getBoolean("isDeployed") && finish.getBoolean("isIndexed"));

        JsonObject synchro = get(BASE + "listofattributesfortype?type=AttributeSynchronization");
        // This type answers an object holding only its id, with no lists or flags at all.
        assertEquals(Json.createObjectBuilder().add("id", "AttributeSynchronization").build(), synchro);
    }

    @Test
    void postedAttributesAreListedAndDeployed() throws Exception {
        // The second attribute has an empty internalName, so the server derives the id from
        // nlsName: "Due Date" becomes DueDate, and m1Name prefixes the interface as
        // XP_Document_Ext.DueDate.
        assertEquals("S_OK", post("Document", attr("DocReviewer", "Reviewer", "String", "mfgvoc:reviewer"),
                attr("", "Due Date", "Date", "")));
        JsonObject due = attribute("Document", "DueDate");
        assertEquals("Due Date", due.getString("nlsName"));
        assertEquals("XP_Document_Ext.DueDate", due.getString("m1Name"));
        assertEquals("64", due.getString("maxLength"));
        assertTrue(due.getBoolean("isDeployed"));
    }

    @Test
    void postAcceptsAnAttributeWithoutTheOptionalSixWTag() throws Exception {
        // Rebuilds the attribute JSON with the SixWTag key removed, not just emptied.
        String untagged = Json.createObjectBuilder(Json.createReader(new StringReader(attr("DocNote", "Note", "String", ""))).readObject())
                .remove("SixWTag").build().toString();
        assertEquals("S_OK", post("Document", attr("DocReviewer", "Reviewer", "String", "mfgvoc:reviewer"), untagged));
        assertEquals("Note", attribute("Document", "DocNote").getString("nlsName"));
    }

    @Test
    void postAnswersStoreOnlyWhenADeployedTypeChangesAndFailsOnBadLists() throws Exception {
        String reviewer = attr("DocReviewer", "Reviewer", "String", "mfgvoc:reviewer");
        assertEquals("S_OK", post("Document", reviewer, attr("", "Approval Code", "Integer", "")));
        // The same ApprovalCode now changes type from Integer to String; the change is stored but
        // not deployed, which E_StoreOnly reports and the next checks confirm.
        assertEquals("E_StoreOnly", post("Document", reviewer, attr("ApprovalCode", "Approval Code", "String", "")));
        JsonObject code = attribute("Document", "ApprovalCode");
        assertEquals("String", code.getString("type"));
        assertFalse(code.getBoolean("isDeployed"));

        // A second attribute labelled Reviewer repeats DocReviewer's nlsName, and an unknown
        // collection id fails too; afterwards ApprovalCode is still listed.
        assertEquals("E_Fail", post("Document", reviewer, attr("", "Reviewer", "String", "")));
        assertEquals("E_Fail", post("NoSuchCollection", reviewer));
        assertEquals("ApprovalCode", attribute("Document", "ApprovalCode").getString("id"));
    }

    @Test
    void attributeIsReferencedOnlyWhenSomethingElseNamesIt() throws Exception {
        assertTrue(referenced("Part", "PartFinish"));
        assertTrue(referenced("VPMReference", "Weight"));
        assertFalse(referenced("VPMReference", "RefSupplier"));
        // Adding RefSupplier to Document makes the VPMReference attribute of that name referenced,
        // while DocReviewer, named only on Document, stays unreferenced.
        post("Document", attr("DocReviewer", "Reviewer", "String", "mfgvoc:reviewer"), attr("RefSupplier", "Supplier", "String", ""));
        assertTrue(referenced("VPMReference", "RefSupplier"));
        assertFalse(referenced("Document", "DocReviewer"));
    }

    @Test
    void attributeIsUsedWhileALifecycleCheckOrAnAttributeMappingNamesIt() throws Exception {
        // The check names the attribute through the text Supplier in additionalProps; creating the
        // rule turns isUsedInOther on for RefSupplier and deleting the same rule turns it off.
        String rule = "{\"id\":\"Design_Definition\",\"check\":[{\"objType\":\"VPMReference\",\"fromState\":\"FROZEN\","
                + "\"toState\":\"RELEASED\",\"ruleID\":\"RejectIfAttributeNotValuated\",\"additionalProps\":\"Supplier\",\"promote\":false}]}";
        assertFalse(attribute("VPMReference", "RefSupplier").getBoolean("isUsedInOther"));
        WebAppServer.postJson("/resources/ParamWS/lifecycle/createrule", WebAppServer.ADMIN, rule);
        assertTrue(attribute("VPMReference", "RefSupplier").getBoolean("isUsedInOther"));
        WebAppServer.postJson("/resources/ParamWS/lifecycle/deleterule", WebAppServer.ADMIN, rule);
        assertFalse(attribute("VPMReference", "RefSupplier").getBoolean("isUsedInOther"));

        assertFalse(attribute("Part", "PartCost").getBoolean("isUsedInOther"));
        // One template serves both sides of the mapping: the id is interface dot attribute and itf
        // carries the interface id.
        String side = "{\"id\":\"%s.%s\",\"basic\":false,\"type\":\"Real\",\"itf\":{\"id\":\"%s\"}}";
        // Mapping VPMReference Weight onto Part PartCost marks PartCost as used and also as
        // referenced.
        WebAppServer.postJson("/resources/MappingWS/mapping/postmapping", WebAppServer.ADMIN, "{\"VPMTypeRel\":\"VPMReference\","
                + "\"MatrixTypeRel\":\"Part\",\"kindOfMapping\":\"TYPE\",\"synchDirection\":\"VPM_To_MX\",\"DirectionToModify\":\"VPM_To_MX\","
                + "\"deployedStatus\":\"Deployed\",\"AttributeMapping\":[{\"VPMAttribute\":" + String.format(side, "XP_VPMReference_Ext", "Weight",
                "XP_VPMReference_Ext") + ",\"MatrixAttribute\":" + String.format(side, "XP_Part_Ext", "PartCost", "XP_Part_Ext")
                + ",\"SynchDirection\":\"VPM_To_MX\",\"isBaseMapping\":false}]}");
        assertTrue(attribute("Part", "PartCost").getBoolean("isUsedInOther"));
        assertTrue(referenced("Part", "PartCost"));
    }

    @Test
    void typesReferencingVocabularyComeFromTheAttributesTags() throws Exception {
        JsonObject pack = get(VOC + "mfgvoc");
        // The vocabulary answer uses a different domainid from the type list, and lists types
        // whose attributes carry a SixWTag with the given prefix, such as mfgvoc:reviewer; an
        // unused prefix gives an empty list.
        assertEquals("ContentConfiguration", pack.getString("domainid"));
        assertEquals(List.of("Part", "Document"), ids(pack, "TypeDescription", "id"));
        assertEquals(List.of(), ids(get(VOC + "othervoc"), "TypeDescription", "id"));
    }

    @Test
    void launchIndexAnswersSOk() throws Exception {
        // launchIndex takes an empty JSON object and answers with the same deployStatus field as a
        // post.
        String answer = WebAppServer.postJson(BASE + "launchIndex", WebAppServer.ADMIN, "{}");
        assertEquals("S_OK", Json.createReader(new StringReader(answer)).readObject().getString("deployStatus"));
    }
}
