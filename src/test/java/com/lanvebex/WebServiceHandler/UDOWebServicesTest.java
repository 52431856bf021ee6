/*
 * Exercises the UDO procedure web service over HTTP: deploying one procedure from JSON under
 * different security contexts, uploading several as one multipart request, listing them, reading
 * details and deleting. The role is sent as the SecurityContext header that WebAppServer adds.
 * Admin and project leader deployments succeed, while reader requests are refused. Procedures stay
 * in the shared server across tests, so each test uses its own ProcIDs. Tests check whether a
 * procedure is present through procedureIds, which reads GetProcedureList.
 */
package com.lanvebex.WebServiceHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

class UDOWebServicesTest {

    private static final String BASE = "/resources/delmcb/api/UDOWebServices";
    /**
     * Security contexts have the form Role.Organization.Project; privilege is decided by the part
     * before the first dot.
     */
    private static final String LEADER = "VPLMProjectLeader.Company Name.Default";
    private static final String READER = "Reader.Company Name.Default";

    @BeforeAll
    static void startServer() throws Exception {
        WebAppServer.start();
    }

    private static JsonObject json(String text) {
        return Json.createReader(new StringReader(text)).readObject();
    }

    private static String deployBody(String id, boolean modify, boolean open, boolean xpdm, String displayName, String code) {
        // modify goes to modProg, which is false for a first deployment and true to replace an
        // existing procedure. open and xpdm set the two usage contexts, and the node type, action,
        // visibility and app are always VPMReference, Open, Public and Designer.
        return Json.createObjectBuilder().add("ProcID", id).add("modProg", modify)
                .add("ProcUsageContext_Open", open).add("ProcUsageContext_XPDM", xpdm)
                .add("ProcDisplayName", displayName).add("ProcShortDescription", id + " description")
                .add("JavascriptCode", code).add("ProcNodeType", "VPMReference").add("ProcAction", "Open")
                .add("ProcVisibility", "Public").add("ProcOpenApp", "Designer").build().toString();
    }

    private static JsonObject deploy(String role, String body) throws Exception {
        return json(WebAppServer.postJson(BASE + "/Deploy", role, body));
    }

    private static String procedureIds() throws Exception {
        // Returns the IDs as List.toString text such as "[OpenProc, BothUsages]", and callers test
        // it with String.contains, which also matches any ID that contains the given one.
        return json(WebAppServer.get(BASE + "/GetProcedureList", WebAppServer.ADMIN)).getJsonArray("Scenarios")
                .getValuesAs(JsonObject.class).stream().map(o -> o.getString("ProcID")).toList().toString();
    }

    @Test
    void testAnswersSOk() throws Exception {
        // The Test job answers S_OK without any role.
        assertEquals("S_OK", json(WebAppServer.get(BASE + "/Test", null)).getString("result"));
    }

    @Test
    void deployCreatesThenModifiesAndDetailsShowCode() throws Exception {
        assertEquals("S_OK", deploy(WebAppServer.ADMIN, deployBody("Created", false, true, false, "Created one", "var a = 1;")).getString("result"));
        // The second deployment uses modProg true and the project leader role on the same ID.
        // Details then show the replaced code, trimmed because whitespace may surround the stored
        // text.
        assertEquals("S_OK", deploy(LEADER, deployBody("Created", true, true, false, "Created one", "var a = 2;")).getString("result"));

        JsonObject details = json(WebAppServer.postJson(BASE + "/GetProcedureDetails", WebAppServer.ADMIN, "{\"ProcID\":\"Created\"}"));
        assertEquals("var a = 2;", details.getString("code").trim());
        assertEquals("VPMReference", details.getString("ProcNodeType"));
        assertEquals("Open", details.getString("ProcAction"));
        assertEquals("Designer", details.getString("ProcOpenApp"));
    }

    @Test
    void deployRefusesEmptyMandatoryValuesAndOtherRoles() throws Exception {
        // An empty ProcDisplayName is refused with E_FAIL even for the admin.
        assertEquals("E_FAIL", deploy(WebAppServer.ADMIN, deployBody("NoName", false, true, false, "", "var a;")).getString("result"));
        JsonObject denied = deploy(READER, deployBody("Denied", false, true, false, "Denied", "var a;"));
        assertEquals("E_FAIL", denied.getString("result"));
        assertTrue(denied.getString("error_msg").contains("Insufficient privilege"));
        // The refused reader deployment must not have created a procedure.
        assertFalse(procedureIds().contains("Denied"));
    }

    @Test
    void deployProceduresServiceAnswersPerProcedure() throws Exception {
        // The properties JSON is keyed by ProcID. NoVisibility lacks ProcVisibility, and NoFile
        // gets no file part in the upload, so each fails for its own reason while Uploaded
        // succeeds.
        String properties = "{\"Uploaded\":{\"ProcDisplayName\":\"Uploaded one\",\"ProcShortDescription\":\"d\",\"ProcVisibility\":\"Public\"},"
                + "\"NoVisibility\":{\"ProcDisplayName\":\"n\",\"ProcShortDescription\":\"d\"},"
                + "\"NoFile\":{\"ProcDisplayName\":\"f\",\"ProcShortDescription\":\"d\",\"ProcVisibility\":\"Public\"}}";
        // Arguments after the properties are name and code pairs, giving one file part each for
        // Uploaded and NoVisibility.
        JsonObject answer = deployProcedures(properties, "Uploaded", "var uploaded = true;", "NoVisibility", "var n;");

        assertEquals("S_OK", answer.getJsonObject("Uploaded").getString("result"));
        assertEquals("Mandatory property 'ProcVisibility' is missing.", answer.getJsonObject("NoVisibility").getString("message"));
        assertEquals("No corresponding procedure file present in the payload.", answer.getJsonObject("NoFile").getString("message"));
        assertTrue(procedureIds().contains("Uploaded"));
        assertFalse(procedureIds().contains("NoVisibility"));
    }

    @Test
    void deployProceduresServiceGoesOnAfterAFailedAdd() throws Exception {
        // UploadedTwice is deployed first, so uploading it again is an add that fails. The test
        // then checks that the next procedure in the same request is still deployed.
        deploy(WebAppServer.ADMIN, deployBody("UploadedTwice", false, true, false, "Uploaded twice", "var t;"));
        String properties = "{\"UploadedTwice\":{\"ProcDisplayName\":\"t\",\"ProcShortDescription\":\"d\",\"ProcVisibility\":\"Public\"},"
                + "\"UploadedAfter\":{\"ProcDisplayName\":\"a\",\"ProcShortDescription\":\"d\",\"ProcVisibility\":\"Public\"}}";
        JsonObject answer = deployProcedures(properties, "UploadedTwice", "var t;", "UploadedAfter", "var a;");

        assertEquals("E_FAIL", answer.getJsonObject("UploadedTwice").getString("result"));
        assertEquals("S_OK", answer.getJsonObject("UploadedAfter").getString("result"));
        assertTrue(procedureIds().contains("UploadedAfter"));
    }

    /** Uploads the properties file and, for each name and code pair, a procedure file, as one multipart request. */
    private static JsonObject deployProcedures(String properties, String... namesAndCode) throws Exception {
        // The boundary must not occur in any part's content.
        String boundary = "----udo";
        // The properties part always comes first, under the field name Properties.
        StringBuilder body = new StringBuilder(part(boundary, "Properties", "Properties.json", properties));
        // Steps two at a time through the pairs; an odd number of arguments would read past the
        // end of the array.
        for (int i = 0; i < namesAndCode.length; i += 2) {
            body.append(part(boundary, namesAndCode[i], namesAndCode[i] + ".udoproc.js", namesAndCode[i + 1]));
        }
        // The final delimiter adds "--" after the boundary to end the multipart body.
        body.append("--").append(boundary).append("--\r\n");
        return json(WebAppServer.send("POST", BASE + "/DeployProceduresService", WebAppServer.ADMIN,
                "multipart/form-data; boundary=" + boundary, body.toString().getBytes(StandardCharsets.UTF_8)).body());
    }

    private static String part(String boundary, String name, String fileName, String content) {
        // Each file part is named after its procedure, with the file name <name>.udoproc.js.
        return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n";
    }

    @Test
    void procedureListShowsOnlyOpenCommandProcedures() throws Exception {
        deploy(WebAppServer.ADMIN, deployBody("OpenProc", false, true, false, "Open proc", "var o;"));
        // OpenProc has only the Open usage and XpdmProc only the XPDM usage; the list must show
        // the first and leave out the second.
        deploy(WebAppServer.ADMIN, deployBody("XpdmProc", false, false, true, "Xpdm proc", "var x;"));

        JsonObject listed = json(WebAppServer.get(BASE + "/GetProcedureList", WebAppServer.ADMIN)).getJsonArray("Scenarios")
                .getValuesAs(JsonObject.class).stream().filter(o -> o.getString("ProcID").equals("OpenProc")).findFirst().orElseThrow();
        assertEquals("Open proc", listed.getString("ProcDisplayName"));
        // The listing reports these procedures in the category Custo.
        assertEquals("Custo", listed.getString("ProcCategory"));
        assertFalse(procedureIds().contains("XpdmProc"));
    }

    @Test
    void procedureListShowsProceduresOfBothUsages() throws Exception {
        // A procedure with both usages set is listed.
        deploy(WebAppServer.ADMIN, deployBody("BothUsages", false, true, true, "Both usages", "var b;"));
        assertTrue(procedureIds().contains("BothUsages"));
    }

    @Test
    void deleteRemovesForAdminsOnly() throws Exception {
        deploy(WebAppServer.ADMIN, deployBody("ToDelete", false, true, false, "To delete", "var d;"));
        // Delete as the reader answers E_FAIL and leaves the procedure listed; only the admin's
        // delete removes it.
        assertEquals("E_FAIL", json(WebAppServer.postJson(BASE + "/Delete", READER, "{\"ProcID\":\"ToDelete\"}")).getString("result"));
        assertTrue(procedureIds().contains("ToDelete"));

        assertEquals("S_OK", json(WebAppServer.postJson(BASE + "/Delete", WebAppServer.ADMIN, "{\"ProcID\":\"ToDelete\"}")).getString("result"));
        assertFalse(procedureIds().contains("ToDelete"));
    }
}
