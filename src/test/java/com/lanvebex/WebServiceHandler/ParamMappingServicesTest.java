/*
 * Checks the read jobs of the mapping web service against data the server is expected to hold when
 * it starts: type mappings, customer subtypes, attribute mappings of type pairs, and mappings of
 * types not synchronized. Every read is a signed-in GET whose answer is parsed into one JSON
 * object. The helpers reduce a named array of that answer to its objects, to their id values, or
 * to the ids of their nested vpmAttribute objects, so assertions compare plain strings.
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
import jakarta.json.JsonObject;

class ParamMappingServicesTest {

    private static final String MAPPING = "/resources/MappingWS/mapping";

    /**
     * Runs once before the tests of this class, so each GET below has a server to reach.
     */
    @BeforeAll
    static void startServer() throws Exception {
        WebAppServer.start();
    }

    private static JsonObject get(String path) throws Exception {
        // Signs in as WebAppServer.ADMIN; an answer that is not a JSON object makes the reader
        // throw.
        return Json.createReader(new StringReader(WebAppServer.get(MAPPING + path, WebAppServer.ADMIN))).readObject();
    }

    private static List<JsonObject> list(JsonObject answer, String name) {
        // getJsonArray gives null for a missing name, so the named array must be in the answer.
        return answer.getJsonArray(name).getValuesAs(JsonObject.class);
    }

    private static List<String> ids(JsonObject answer, String name) {
        // Each item must have a string id, or getString throws.
        return list(answer, name).stream().map(o -> o.getString("id")).toList();
    }

    private static List<String> vpmAttributes(JsonObject answer, String name) {
        // Reads the id of each item's nested vpmAttribute object, which is how attribute mappings
        // are told apart below.
        return list(answer, name).stream().map(m -> m.getJsonObject("vpmAttribute").getString("id")).toList();
    }

    @Test
    void typeMappingInformationListsTheSeededMappingsWithStatusAndPath() throws Exception {
        // Picks the first mapping whose mxObject id is MyPart; orElseThrow fails the test when
        // none is listed.
        JsonObject custom = list(get("/typemappinginformation"), "typeRelMapping").stream()
                .filter(m -> m.getJsonObject("mxObject").getString("id").equals("MyPart")).findFirst().orElseThrow();
        assertEquals("Deployed", custom.getString("deployedStatus"));
        assertEquals("BOTH", custom.getString("SynchDirection"));
        // isBaseMapping is a JSON boolean here, while deployedStatus and SynchDirection are
        // strings.
        assertFalse(custom.getBoolean("isBaseMapping"));
        assertEquals("MyProduct/VPMReference", custom.getJsonObject("vpmObject").getString("derivationPath"));
    }

    @Test
    void subTypeInformationListsCustomerSubTypesOfBothSides() throws Exception {
        JsonObject answer = get("/subtypeinformation");
        assertTrue(ids(answer, "subTypeMatrix").containsAll(List.of("MyPart", "MyMachinedPart")));
        // MyTemplatePart is a customer subtype that must be left out of subTypeMatrix.
        assertFalse(ids(answer, "subTypeMatrix").contains("MyTemplatePart"));
        assertTrue(ids(answer, "subTypeVPM").contains("MyProduct"));
        // Subtypes carry a display name apart from their id.
        assertEquals("My Machined Part", list(answer, "subTypeMatrix").stream()
                .filter(t -> t.getString("id").equals("MyMachinedPart")).findFirst().orElseThrow().getString("name"));
    }

    @Test
    void mappingInformationShowsTheAttributeMappingsAndMappableAttributes() throws Exception {
        // The pair is named by its VPM-side and Matrix-side ids, for direction BOTH, as a type
        // mapping.
        JsonObject answer = get("/mappinginformation?VPMTypeRelId=MyProduct&MatrixTypeRelId=MyPart&direction=BOTH&isTypeMapping=true");
        JsonObject mapping = list(answer, "attributeMapping").stream()
                .filter(m -> m.getJsonObject("vpmAttribute").getString("id").equals("MyProduct.V_Supplier")).findFirst().orElseThrow();
        assertEquals("MyPart_Supplier", mapping.getJsonObject("mxAttribute").getString("id"));
        assertEquals("Deployed", mapping.getString("deployedStatus"));
        assertTrue(ids(answer, "mappableAttributesVPM").contains("XP_VPMReference_Ext.Weight"));
        assertFalse(ids(answer, "mappableAttributesMatrix").isEmpty());
    }

    @Test
    void mappingInformationMarksTheAttributeMappingsOfParentAndChildPairs() throws Exception {
        String path = "/mappinginformation?VPMTypeRelId=%s&MatrixTypeRelId=%s&direction=BOTH&isTypeMapping=true";
        JsonObject custom = get(String.format(path, "MyProduct", "MyPart"));
        // For the custom pair, the mapping of the parent attribute PLMEntity.V_description shows
        // up only as inherited. The pair's own mapping shows up in attributeMapping.
        assertEquals(List.of("PLMEntity.V_description"), vpmAttributes(custom, "inheritedAttributeMapping"));
        assertTrue(vpmAttributes(custom, "attributeMapping").contains("MyProduct.V_Supplier"));
        // Asking for the base pair VPMReference and Part shows the custom pair's mapping under
        // childAttributeMapping and not among the base pair's own mappings.
        JsonObject base = get(String.format(path, "VPMReference", "Part"));
        assertTrue(vpmAttributes(base, "childAttributeMapping").contains("MyProduct.V_Supplier"));
        assertFalse(vpmAttributes(base, "attributeMapping").contains("MyProduct.V_Supplier"));
    }

    @Test
    void tnsMappingInfoListsSpecializationTypesAndStoredMappings() throws Exception {
        JsonObject answer = get("/tnsmappinginfo");
        // Takes the first stored mapping, which the assertions expect to be the one for
        // MyElectricalProduct.
        JsonObject stored = list(answer, "typesNotSyncMapping").get(0);
        assertEquals("MyElectricalProduct", stored.getString("specializationTypeName"));
        assertTrue(stored.getBoolean("isDeployed"));
        assertTrue(ids(answer, "vpmRefSpecializationTypes").contains("MyElectricalProduct"));
        assertTrue(ids(answer, "partSpecializationTypes").contains("MyMachinedPart"));
    }

    @Test
    void readJobsAnswer401WithoutSignIn() throws Exception {
        for (String path : List.of("/typemappinginformation", "/subtypeinformation", "/tnsmappinginfo",
                "/mappinginformation?VPMTypeRelId=MyProduct&MatrixTypeRelId=MyPart&direction=BOTH&isTypeMapping=true")) {
            // Null credentials, no content type and no body; the path is the assertion message.
            assertEquals(401, WebAppServer.send("GET", MAPPING + path, null, null, null).statusCode(), path);
        }
    }
}
