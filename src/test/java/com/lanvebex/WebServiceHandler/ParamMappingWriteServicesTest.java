/*
 * Drives the mapping jobs that change stored data: type mappings, attribute mappings and TNS
 * mappings, plus parameters imported through the ParamWS import job. Each effect is read back
 * through the read jobs of the same service. Bodies are built by string concatenation in a few
 * helpers, and a write is reduced to its deployStatus string. Read-backs become plain strings such
 * as "MX VPM status", so whole lists can be compared before and after a request. Imports written
 * as XPParameter XML put mappings into the Stored or RemovedDeployed state that the reset, restore
 * and deploy-all jobs then act on.
 */
package com.lanvebex.WebServiceHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

/** The jobs that change mappings; each works on types of its own, so that they run in any order. */
class ParamMappingWriteServicesTest {

    private static final String MAPPING = "/resources/MappingWS/mapping";
    /**
     * These handler names go into the handler attribute of an imported XPParameter. Each one goes
     * with its own order of Value arguments in the tests below: type, attribute or TNS mapping.
     */
    private static final String TYPE_HANDLER = "com.calnera.vplm.mappingedition.attributemapping.TypeMappingXPHandler";
    private static final String ATTRIBUTE_HANDLER = "com.calnera.vplm.mappingedition.attributemapping.AttributeMappingXPHandler";
    private static final String TNS_HANDLER = "com.calnera.vplm.mappingedition.tnsmapping.TNSMappingXPHandler";

    /**
     * Starts the server once before any test of the class.
     */
    @BeforeAll
    static void startServer() throws Exception {
        WebAppServer.start();
    }

    private static JsonObject read(String json) {
        return Json.createReader(new StringReader(json)).readObject();
    }

    private static String post(String path, String json) throws Exception {
        // Returns only deployStatus, so it suits jobs that answer with a JSON object carrying that
        // field. Requests expected to fail with an HTTP error go through WebAppServer.send
        // instead.
        return read(WebAppServer.postJson(MAPPING + path, WebAppServer.ADMIN, json)).getString("deployStatus");
    }

    private static String typeMapping(String kind, String mx, String vpm, String direction, String status) {
        // id, name and derivationPath all take the same value. isType is true only when kind is
        // "TYPE", so "RELATION" gives false. For example, typeMapping("TYPE", "Hardware Part",
        // "MyAbstractProduct", "MX_To_VPM", "") yields one entry with mxObject id "Hardware Part",
        // isType true and an empty deployedStatus.
        String object = "{\"id\":\"%s\",\"name\":\"%s\",\"isCusto\":true,\"isType\":" + kind.equals("TYPE") + ",\"derivationPath\":\"%s\"}";
        return "{\"typeMapping\":[{\"mxObject\":" + String.format(object, mx, mx, mx) + ",\"vpmObject\":" + String.format(object, vpm, vpm, vpm)
                + ",\"SynchDirection\":\"" + direction + "\",\"isBaseMapping\":false,\"KindOfMapping\":\"" + kind
                + "\",\"deployedStatus\":\"" + status + "\"}]}";
    }

    /** The entries of several typeMapping bodies in one body. */
    private static String typeMappings(String... bodies) {
        // Keeps what lies between each body's first '[' and last ']', which are the entries of its
        // typeMapping array. The entries are then joined by commas into one array. For example,
        // the malformed body "{\"typeMapping\":[{}]}" contributes just "{}".
        return "{\"typeMapping\":[" + Arrays.stream(bodies).map(b -> b.substring(b.indexOf('[') + 1, b.lastIndexOf(']'))).collect(Collectors.joining(",")) + "]}";
    }

    private static String attributeMapping(String mx, String vpm, String direction, String mxAttribute, String vpmAttribute) {
        // The pair's kind is fixed to TYPE, and direction fills synchDirection, DirectionToModify
        // and the single attribute mapping's SynchDirection. Both attributes are non-basic and of
        // type Real.
        return "{\"VPMTypeRel\":\"" + vpm + "\",\"MatrixTypeRel\":\"" + mx + "\",\"kindOfMapping\":\"TYPE\",\"synchDirection\":\"" + direction
                + "\",\"DirectionToModify\":\"" + direction + "\",\"deployedStatus\":\"Deployed\",\"AttributeMapping\":[{\"VPMAttribute\":{\"id\":\""
                + vpmAttribute + "\",\"basic\":false,\"type\":\"Real\"},\"MatrixAttribute\":{\"id\":\"" + mxAttribute
                + "\",\"basic\":false,\"type\":\"Real\"},\"SynchDirection\":\"" + direction + "\",\"isBaseMapping\":false}]}";
    }

    /** The status that typemappinginformation gives the MX/VPM pair, or null when it is not listed. */
    private static String typeStatus(String mx, String vpm) throws Exception {
        // Fetches typemappinginformation afresh and matches both ids, so the same MX type paired
        // with another VPM type is not picked up.
        return read(WebAppServer.get(MAPPING + "/typemappinginformation", WebAppServer.ADMIN)).getJsonArray("typeRelMapping")
                .getValuesAs(JsonObject.class).stream()
                .filter(m -> m.getJsonObject("mxObject").getString("id").equals(mx) && m.getJsonObject("vpmObject").getString("id").equals(vpm))
                .map(m -> m.getString("deployedStatus")).findFirst().orElse(null);
    }

    /** "MX VPM status" of each type mapping. */
    private static List<String> typeMappingList() throws Exception {
        // Keeps answer order, so two snapshots compare equal only when nothing was added, removed
        // or re-statused.
        return read(WebAppServer.get(MAPPING + "/typemappinginformation", WebAppServer.ADMIN)).getJsonArray("typeRelMapping")
                .getValuesAs(JsonObject.class).stream().map(m -> m.getJsonObject("mxObject").getString("id") + " "
                        + m.getJsonObject("vpmObject").getString("id") + " " + m.getString("deployedStatus")).toList();
    }

    /** "MX attribute VPM attribute status" of each attribute mapping of the pair. */
    private static List<String> attributeMappings(String mx, String vpm) throws Exception {
        // Spaces in the MX id become %20 so a name like "Hardware Part" fits in the query; the VPM
        // id goes in as it is.
        JsonObject answer = read(WebAppServer.get(MAPPING + "/mappinginformation?VPMTypeRelId=" + vpm + "&MatrixTypeRelId="
                + mx.replace(" ", "%20") + "&direction=BOTH&isTypeMapping=true", WebAppServer.ADMIN));
        // A missing attributeMapping array gives an empty list. Collectors.toList is used instead
        // of Stream.toList, which returns an unmodifiable list, because a test removes an entry
        // from this result.
        return !answer.containsKey("attributeMapping") ? List.of() : answer.getJsonArray("attributeMapping").getValuesAs(JsonObject.class).stream()
                .map(m -> m.getJsonObject("mxAttribute").getString("id") + " " + m.getJsonObject("vpmAttribute").getString("id") + " "
                        + m.getString("deployedStatus")).collect(Collectors.toList());
    }

    /** Imports one parameter of an XP handler through the parameter import of ParamWS. */
    private static void importParameter(String handler, boolean toBeDeleted, String... arguments) throws Exception {
        // Each argument becomes one Value element, in the order given; the handler reads them by
        // position.
        String values = Arrays.stream(arguments).map(a -> "<Value>" + a + "</Value>").collect(Collectors.joining());
        // A toBeDeleted value of true makes the import a removal of the described mapping rather
        // than an addition.
        String file = "<Parameterization><XPParameter handler=\"" + handler + "\" toBeDeleted=\"" + toBeDeleted + "\">" + values
                + "</XPParameter></Parameterization>";
        // The XML goes through postJson, and S_OK is asserted so that a failed import stops the
        // test before its effects are read.
        assertEquals("S_OK", read(WebAppServer.postJson("/resources/ParamWS/access/importparams", WebAppServer.ADMIN, file)).getString("deployStatus"));
    }

    @Test
    void postTypeMappingDeploysTheMapping() throws Exception {
        // posttypemapping reports success as S_SUCCESS, whereas the remove, restore and reset jobs
        // answer S_OK. An empty status stands for a mapping that is new.
        assertEquals("S_SUCCESS", post("/posttypemapping", typeMapping("TYPE", "Hardware Part", "MyAbstractProduct", "MX_To_VPM", "")));
        assertEquals("Deployed", typeStatus("Hardware Part", "MyAbstractProduct"));
    }

    @Test
    void aTypeMappingTheValidationRefusesFailsAndLeavesNothingStored() throws Exception {
        // MyPart <-> MyProduct already writes MyPart from MyProduct
        assertEquals("E_Fail", post("/posttypemapping", typeMapping("TYPE", "MyMachinedPart", "MyProduct", "BOTH", "")));
        // null means the pair is not listed at all, not merely undeployed.
        assertNull(typeStatus("MyMachinedPart", "MyProduct"));
        // a later mapping that deploys does not hide the refused one
        assertEquals("E_Fail", post("/posttypemapping", typeMappings(typeMapping("TYPE", "MyMachinedPart", "MyProduct", "BOTH", ""),
                typeMapping("TYPE", "MyPart", "MyAbstractProduct", "VPM_To_MX", ""))));
    }

    @Test
    void aRequestThatFailsPartWayChangesNothing() throws Exception {
        // Snapshot of every type mapping, to compare after the two failing requests.
        List<String> before = typeMappingList();
        // An empty entry placed after a valid one, so the job meets it only after handling the
        // valid entry.
        String malformed = "{\"typeMapping\":[{}]}";
        assertEquals(500, WebAppServer.send("POST", MAPPING + "/posttypemapping", WebAppServer.ADMIN, "application/json",
                typeMappings(typeMapping("TYPE", "MyPart", "MyAbstractProduct", "VPM_To_MX", ""), malformed).getBytes()).statusCode());
        // Removal of the deployed MyPart and MyProduct pair, again followed by the empty entry.
        assertEquals(500, WebAppServer.send("POST", MAPPING + "/removetypemapping", WebAppServer.ADMIN, "application/json",
                typeMappings(typeMapping("TYPE", "MyPart", "MyProduct", "BOTH", "Deployed"), malformed).getBytes()).statusCode());
        // The whole list is unchanged: neither the valid addition nor the valid removal took
        // effect.
        assertEquals(before, typeMappingList());
    }

    @Test
    void removeTypeMappingRemovesItWithItsAttributeMappings() throws Exception {
        // The same body is used for posting and then for removal, which is why its status is
        // already "Deployed".
        String mapping = typeMapping("TYPE", "MyInternalPart", "MyAbstractProduct", "MX_To_VPM", "Deployed");
        post("/posttypemapping", mapping);
        // The attribute mapping needs the type mapping just posted for its pair.
        post("/postmapping", attributeMapping("MyInternalPart", "MyAbstractProduct", "MX_To_VPM", "Weight", "PLMEntity.V_Weight"));
        assertTrue(attributeMappings("MyInternalPart", "MyAbstractProduct").contains("Weight PLMEntity.V_Weight Deployed"));

        // The query parameter asks for the pair's attribute mappings to go along with the type
        // mapping.
        assertEquals("S_OK", post("/removetypemapping?withAssociatedAttributeMapping=true", mapping));
        assertNull(typeStatus("MyInternalPart", "MyAbstractProduct"));
        assertFalse(attributeMappings("MyInternalPart", "MyAbstractProduct").contains("Weight PLMEntity.V_Weight Deployed"));
        // a mapping that is no longer stored cannot be removed
        assertEquals("E_FAIL", post("/removetypemapping?withAssociatedAttributeMapping=true", mapping));
    }

    @Test
    void restoreTypeMappingRevivesAMappingTheImportRemoves() throws Exception {
        // A RELATION mapping, so both objects are sent with isType false.
        post("/posttypemapping", typeMapping("RELATION", "MyEBOM", "MyInstance", "BOTH", ""));
        // The Values give kind, direction, the VPM-side name and then the MX-side name, which is
        // the reverse of typeMapping's argument order, followed by a last flag.
        importParameter(TYPE_HANDLER, true, "RELATION", "BOTH", "MyInstance", "MyEBOM", "false");
        // Removing a deployed mapping by import keeps it listed as RemovedDeployed instead of
        // dropping it.
        assertEquals("RemovedDeployed", typeStatus("MyEBOM", "MyInstance"));

        // Restore takes the same entry shape as posttypemapping and brings back the Deployed
        // status.
        assertEquals("S_OK", post("/restoretypemapping", typeMapping("RELATION", "MyEBOM", "MyInstance", "BOTH", "")));
        assertEquals("Deployed", typeStatus("MyEBOM", "MyInstance"));
    }

    @Test
    void postMappingDeploysTheAttributeMappingsOfThePair() throws Exception {
        // The pair's type mapping is posted first so the attribute mapping has a pair to belong
        // to.
        post("/posttypemapping", typeMapping("TYPE", "MyMachinedPart", "MyElectricalProduct", "BOTH", ""));
        assertEquals("S_SUCCESS", post("/postmapping", attributeMapping("MyMachinedPart", "MyElectricalProduct", "BOTH", "Weight", "PLMEntity.V_Weight")));
        assertTrue(attributeMappings("MyMachinedPart", "MyElectricalProduct").contains("Weight PLMEntity.V_Weight Deployed"));
        // an empty direction to modify leaves the type mapping as it is
        assertEquals("S_SUCCESS", post("/postmapping", attributeMapping("MyMachinedPart", "MyElectricalProduct", "BOTH", "Weight", "PLMEntity.V_Weight")
                .replace("\"DirectionToModify\":\"BOTH\"", "\"DirectionToModify\":\"\"")));
        // The type mapping is still Deployed after the post with an empty DirectionToModify.
        assertEquals("Deployed", typeStatus("MyMachinedPart", "MyElectricalProduct"));
    }

    @Test
    void resetMappingRevertsTheImportedAttributeMappingsOfThePair() throws Exception {
        // Imports a mapping between MX attribute V_Name and VPM attribute PLMEntity.V_Name for the
        // MyPart and MyProduct pair. It gets there as not deployed, with status Stored.
        importParameter(ATTRIBUTE_HANDLER, false, "TYPE", "BOTH", "MyProduct", "PLMEntity.V_Name", "String", "false", "", "MyPart", "V_Name",
                "String", "false", "", "false");
        List<String> before = attributeMappings("MyPart", "MyProduct");
        // remove returns true only if the imported entry was present. What is left is the list
        // expected once the reset is done.
        assertTrue(before.remove("V_Name PLMEntity.V_Name Stored"));

        // Reset takes a type mapping entry naming the pair whose imported attribute mappings are
        // reverted.
        assertEquals("S_OK", post("/resetmapping", typeMapping("TYPE", "MyPart", "MyProduct", "BOTH", "")));
        assertEquals(before, attributeMappings("MyPart", "MyProduct"));
    }

    @Test
    void deployAllImportedMappingDeploysTheImport() throws Exception {
        // An import that removes nothing leaves the new pair Stored until it is deployed.
        importParameter(TYPE_HANDLER, false, "TYPE", "MX_To_VPM", "MyAbstractProduct", "MyTemplatePart", "false");
        assertEquals("Stored", typeStatus("MyTemplatePart", "MyAbstractProduct"));

        // The deploy-all job takes an empty body and deploys every stored import.
        assertEquals("S_OK", post("/deployAllImportedmapping", ""));
        assertEquals("Deployed", typeStatus("MyTemplatePart", "MyAbstractProduct"));
    }

    @Test
    void resetAllImportedMappingRevertsTheImport() throws Exception {
        // One import adds the pair Part and MyAbstractProduct; the other removes the seeded MyPart
        // and MyProduct pair.
        importParameter(TYPE_HANDLER, false, "TYPE", "MX_To_VPM", "MyAbstractProduct", "Part", "false");
        importParameter(TYPE_HANDLER, true, "TYPE", "BOTH", "MyProduct", "MyPart", "false");
        assertEquals("RemovedDeployed", typeStatus("MyPart", "MyProduct"));

        // The reset drops the added pair entirely and revives the removed one as Deployed.
        assertEquals("S_OK", post("/resetAllImportedmapping", ""));
        assertNull(typeStatus("Part", "MyAbstractProduct"));
        assertEquals("Deployed", typeStatus("MyPart", "MyProduct"));
    }

    private static String tnsMapping(String type, String specializationType) {
        // A single TNS entry, not to be deleted, whose display names equal the names.
        return "{\"isToBeDeleted\":false,\"typeName\":\"" + type + "\",\"typeDisplayName\":\"" + type + "\",\"specializationTypeName\":\""
                + specializationType + "\",\"specializationTypeDisplayName\":\"" + specializationType + "\",\"isDefaultMapping\":false}";
    }

    /** "type specialization-type deployed to-be-deleted" of each stored TNS mapping. */
    private static List<String> tnsMappings() throws Exception {
        // isDeployed and isToBeDeleted are JSON booleans, printed as true or false.
        return read(WebAppServer.get(MAPPING + "/tnsmappinginfo", WebAppServer.ADMIN)).getJsonArray("typesNotSyncMapping")
                .getValuesAs(JsonObject.class).stream().map(m -> m.getString("typeName") + " " + m.getString("specializationTypeName") + " "
                        + m.getBoolean("isDeployed") + " " + m.getBoolean("isToBeDeleted")).toList();
    }

    @Test
    void applyTnsMappingReplacesTheTypesNotSynchronized() throws Exception {
        String both = "{\"tnsMapping\":[" + tnsMapping("VPMReference", "MyElectricalProduct") + "," + tnsMapping("Part", "MyMachinedPart") + "]}";
        // applytnsmapping reports success as S_SUCCESS, like the other post jobs.
        assertEquals("S_SUCCESS", post("/applytnsmapping", both));
        // Exact list in the order sent, with both entries deployed.
        assertEquals(List.of("VPMReference MyElectricalProduct true false", "Part MyMachinedPart true false"), tnsMappings());

        // A second apply with only one entry replaces the whole set, so the Part entry is gone.
        assertEquals("S_SUCCESS", post("/applytnsmapping", "{\"tnsMapping\":[" + tnsMapping("VPMReference", "MyElectricalProduct") + "]}"));
        assertEquals(List.of("VPMReference MyElectricalProduct true false"), tnsMappings());

        // MyElectricalProduct is a kind of MyProduct, which covers it
        assertEquals("S_SUCCESS", post("/applytnsmapping", "{\"tnsMapping\":[" + tnsMapping("VPMReference", "MyProduct") + ","
                + tnsMapping("VPMReference", "MyElectricalProduct") + "]}"));
        // Only MyProduct is kept, since it covers MyElectricalProduct.
        assertEquals(List.of("VPMReference MyProduct true false"), tnsMappings());
    }

    @Test
    void aRefusedTnsApplyLeavesTheTypesNotSynchronizedAsTheyWere() throws Exception {
        // Snapshot taken before the refused apply.
        List<String> before = tnsMappings();
        // MyTemplatePart is abstract
        assertEquals("E_FAIL", post("/applytnsmapping", "{\"tnsMapping\":[" + tnsMapping("Part", "MyTemplatePart") + "]}"));
        // The refused apply leaves the list exactly as it was.
        assertEquals(before, tnsMappings());
    }

    @Test
    void resetTnsMappingRevertsTheImport() throws Exception {
        List<String> before = tnsMappings();
        // Values give the type and then the specialization type, followed by a last flag.
        importParameter(TNS_HANDLER, false, "Part", "MyInternalPart", "false");
        // The imported entry is listed but not deployed and not to be deleted.
        assertTrue(tnsMappings().contains("Part MyInternalPart false false"));

        // The reset job takes an empty body and brings back the snapshot taken before the import.
        assertEquals("S_OK", post("/resettnsmapping", ""));
        assertEquals(before, tnsMappings());
    }

    @Test
    void writeJobsAnswer401WithoutSignIn() throws Exception {
        for (String path : List.of("/posttypemapping", "/removetypemapping", "/restoretypemapping", "/postmapping", "/resetmapping",
                "/deployAllImportedmapping", "/resetAllImportedmapping", "/applytnsmapping", "/resettnsmapping")) {
            // Each write job gets a JSON body but no credentials, and the path is the assertion
            // message.
            assertEquals(401, WebAppServer.send("POST", MAPPING + path, null, "application/json", "{}".getBytes()).statusCode(), path);
        }
    }
}
