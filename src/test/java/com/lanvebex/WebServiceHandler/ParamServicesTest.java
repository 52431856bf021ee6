/*
 * Exercises the parameter web service over HTTP against the embedded server: listing domains and
 * their elements, storing values through postparams, exporting and importing them again,
 * deploying, reloading the cache and refusing callers who are not signed in. Every request goes
 * through WebAppServer, signed in with the admin security context unless a test passes null.
 * Answers are either parsed as JSON (deployStatus, complementary, InfoValue) or searched as raw
 * text. Stored values stay in the shared server for the rest of the JVM, so each test that reads a
 * value writes it first.
 */
package com.lanvebex.WebServiceHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

class ParamServicesTest {

    /**
     * Prefix of every job under the access resource; the integrity job getParamInfo is outside it
     * and is called by its full path.
     */
    private static final String ACCESS = "/resources/ParamWS/access";

    /**
     * WebAppServer.start returns at once if the server is already running, so this class and
     * UDOWebServicesTest can both call it in the same JVM.
     */
    @BeforeAll
    static void startServer() throws Exception {
        WebAppServer.start();
    }

    private static JsonObject json(String text) {
        // readObject fails if the text is not a JSON object, so an error page comes back as an
        // exception rather than as a failed assertion.
        return Json.createReader(new StringReader(text)).readObject();
    }

    private static String post(String path, String body) throws Exception {
        // Always posts as the admin with a JSON content type, and returns only the body, so the
        // HTTP status is not checked here.
        return WebAppServer.postJson(ACCESS + path, WebAppServer.ADMIN, body);
    }

    private static String params(String domain, String parameter, String argument, String value) {
        // Builds a body with one parameter and one argument, joining the values without escaping,
        // so they must not contain quotes; params("Collaboration","LockOnEdit","Enabled","true")
        // gives
        // {"parameter":[{"id":"LockOnEdit","domain":"Collaboration","argument":[{"id":"Enabled","value":"true"}]}]}.
        return "{\"parameter\":[{\"id\":\"" + parameter + "\",\"domain\":\"" + domain + "\",\"argument\":[{\"id\":\""
                + argument + "\",\"value\":\"" + value + "\"}]}]}";
    }

    /** The DomainElements answer's parameter, as JSON text. */
    private static String parameter(String domain, String family, String parameter) throws Exception {
        String answer = WebAppServer.get(ACCESS + "/DomainElements?domainid=" + domain + "&familyid=" + family, WebAppServer.ADMIN);
        int at = answer.indexOf("\"id\":\"" + parameter + "\"");
        // The check at > 0 fails when the id is missing (indexOf gives -1), and it reports the
        // whole answer as the message.
        assertTrue(at > 0, answer);
        // Cuts from the last '{' before the id to the first "}]" after it, and the +2 keeps that
        // "}]"; the slice then holds the parameter's fields up to the end of its argument array,
        // which is where the tests look for argValue and isDeployed.
        return answer.substring(answer.lastIndexOf('{', at), answer.indexOf("}]", at) + 2);
    }

    @Test
    void pingAndListOfDomains() throws Exception {
        // Ping is the only access job called here with no role; without sign-in the other access
        // jobs answer 401.
        assertEquals("Alive", WebAppServer.get(ACCESS + "/Ping", null));
        String domains = WebAppServer.get(ACCESS + "/listofDomains", WebAppServer.ADMIN);
        assertTrue(domains.contains("ObjectIdentification") && domains.contains("Collaboration"), domains);
    }

    @Test
    void domainElementsShowLabelsActiveArgumentsAndConstants() throws Exception {
        String answer = WebAppServer.get(ACCESS + "/DomainElements?domainid=ObjectIdentification", WebAppServer.ADMIN);
        assertTrue(answer.contains("Automatic naming") && answer.contains("Part naming"), answer);
        assertTrue(answer.contains("\"Type\"") && answer.contains("VPMReference"), answer);
        assertTrue(answer.contains("\"Prefix\"") && answer.contains("ValueColumn"), answer);
        // Elements named Legacy must be absent from the whole domain answer.
        assertFalse(answer.contains("Legacy"), answer);

        String versions = WebAppServer.get(ACCESS + "/DomainElements?domainid=Collaboration&familyid=VersionNaming", WebAppServer.ADMIN);
        assertTrue(versions.contains("A, B, C ... ZZ"), versions);
        // LockOnEdit is found under familyid=Locking in postParamsStoresAndDeploys, so the answer
        // for the VersionNaming family must not include it.
        assertFalse(versions.contains("LockOnEdit"), versions);
    }

    @Test
    void postParamsStoresAndDeploys() throws Exception {
        // postparams stores the value and deploys it in one call, so the element then shows both
        // the new argValue and isDeployed "true".
        assertEquals("S_OK", json(post("/postparams", params("Collaboration", "LockOnEdit", "Enabled", "true"))).getString("deployStatus"));
        String parameter = parameter("Collaboration", "Locking", "LockOnEdit");
        assertTrue(parameter.contains("\"argValue\":\"true\"") && parameter.contains("\"isDeployed\":\"true\""), parameter);

        // send is used instead of post because only its response carries the status; a parameter
        // the domain does not know makes the service answer HTTP 500.
        assertEquals(500, WebAppServer.send("POST", ACCESS + "/postparams", WebAppServer.ADMIN, "application/json",
                params("Collaboration", "NoSuchParameter", "Enabled", "true").getBytes(StandardCharsets.UTF_8)).statusCode());
    }

    @Test
    void postParamsReturnsADeployStatusPerParameter() throws Exception {
        JsonObject answer = json(post("/postparamsreturnrespforeach", params("ObjectIdentification", "PartNaming", "Prefix", "each")));
        assertEquals("S_OK", answer.getString("deployStatus"));
        // complementary is a string holding a JSON array with one id and deployStatus pair for
        // each posted parameter; one parameter was posted here, so it has one entry.
        assertEquals("[{\"id\":\"PartNaming\",\"deployStatus\":\"S_OK\"}]", answer.getString("complementary"));
    }

    @Test
    void exportedFileImportedAgainRestoresAValue() throws Exception {
        // Stores Alpha so that the export holds it; the value is overwritten before the import so
        // the import can be seen restoring it.
        post("/postparams", params("Collaboration", "RevisionSequence", "Sequence", "Alpha"));
        // In this setup the ticket is the local path of the checked-out file, so it is read
        // straight from disk.
        JsonObject ticket = json(WebAppServer.get(ACCESS + "/getCheckoutParamGenericFileTicket?fileID=Parameterization_Export", WebAppServer.ADMIN));
        String exported = Files.readString(Path.of(ticket.getString("fcsxmljobTicket")));
        assertTrue(exported.contains("parameter=\"RevisionSequence\"") && exported.contains("value=\"Alpha\""), exported);
        assertTrue(ticket.getString("fcsxmlurl").endsWith("?__fcs__attachment=true"));

        post("/postparams", params("Collaboration", "RevisionSequence", "Sequence", "Numeric"));
        // The exported text is posted as the body unchanged, with a JSON content type even though
        // it is not JSON.
        String imported = WebAppServer.send("POST", ACCESS + "/importparams?importAction=import", WebAppServer.ADMIN,
                "application/json", exported.getBytes(StandardCharsets.UTF_8)).body();
        assertEquals("S_OK", json(imported).getString("deployStatus"));
        String parameter = parameter("Collaboration", "VersionNaming", "RevisionSequence");
        // importAction=import stores the value without deploying it, so the element shows
        // isDeployed "false" and the Deployment domain reports something still undeployed.
        assertTrue(parameter.contains("\"argValue\":\"Alpha\"") && parameter.contains("\"isDeployed\":\"false\""), parameter);
        assertTrue(WebAppServer.get(ACCESS + "/DomainElements?domainid=Deployment", WebAppServer.ADMIN).contains("\"isDeployed\":\"false\""));

        // deployallparams needs no body, and after it both the element and the Deployment domain
        // report isDeployed "true".
        assertEquals("S_OK", json(post("/deployallparams", "")).getString("deployStatus"));
        assertTrue(parameter("Collaboration", "VersionNaming", "RevisionSequence").contains("\"isDeployed\":\"true\""));
        assertTrue(WebAppServer.get(ACCESS + "/DomainElements?domainid=Deployment", WebAppServer.ADMIN).contains("\"isDeployed\":\"true\""));
    }

    @Test
    void importAndDeployRefusesAFileThatIsNoParameterFile() throws Exception {
        String answer = WebAppServer.send("POST", ACCESS + "/importparams?importAction=importNdeploy", WebAppServer.ADMIN,
                "application/json", "not a parameter file".getBytes(StandardCharsets.UTF_8)).body();
        // A body that is not a parameter file is answered with deployStatus E_FAIL in a JSON body,
        // not with an HTTP error status, since the answer must parse as JSON.
        assertEquals("E_FAIL", json(answer).getString("deployStatus"));
    }

    @Test
    void nlsExportAndReloadCache() throws Exception {
        JsonObject ticket = json(WebAppServer.get(ACCESS + "/getCheckoutParamGenericFileTicket?fileID=ParameterizationCATNls", WebAppServer.ADMIN));
        // For the NLS export the ticket names a zip archive whose ParamNLS.CATNls entry holds the
        // label lines.
        try (ZipFile zip = new ZipFile(ticket.getString("fcsxmljobTicket"))) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("ParamNLS.CATNls")).readAllBytes(), StandardCharsets.UTF_8)
                    .contains("PartNaming = \"Part naming\";"));
        }
        assertEquals("S_OK", json(post("/reloadcache", "")).getString("deployStatus"));
    }

    @Test
    void paramInfoTellsWhetherStoredParametersExist() throws Exception {
        // The first call has no role and expects "false" while no parameters are stored; after the
        // post the same question, asked as the admin, expects "true".
        assertEquals("false", json(WebAppServer.get("/resources/ParamWS/integrity/getParamInfo?about=checkConfigAvailiability", null)).getString("InfoValue"));
        post("/postparams", params("Collaboration", "LockOnEdit", "Enabled", "false"));
        assertEquals("true", json(WebAppServer.get("/resources/ParamWS/integrity/getParamInfo?about=checkConfigAvailiability", WebAppServer.ADMIN)).getString("InfoValue"));
    }

    @Test
    void accessJobsAnswer401WithoutSignIn() throws Exception {
        // Each of these access jobs is called without an Authorization header and must answer 401,
        // whether it is a GET or a POST.
        assertEquals(401, WebAppServer.send("GET", ACCESS + "/listofDomains", null, null, null).statusCode());
        assertEquals(401, WebAppServer.send("GET", ACCESS + "/DomainElements?domainid=Collaboration", null, null, null).statusCode());
        assertEquals(401, WebAppServer.send("POST", ACCESS + "/postparams", null, "application/json", "{}".getBytes()).statusCode());
        assertEquals(401, WebAppServer.send("GET", ACCESS + "/getCheckoutParamGenericFileTicket", null, null, null).statusCode());
    }
}
