/*
 * Exercises the lifecycle web service over HTTP against a server started before the class runs.
 * Read tests fetch the policy list, a policy's description, its extended description and its
 * topology. Write tests post state renames and transitions, create check rules and delete them,
 * then read the result back through the topology job. Every request except the 401 checks goes
 * through helpers that add the service base path, sign in as WebAppServer.ADMIN and parse the
 * answer as one JSON object. Several tests change the shared policy Design_Definition, so its
 * checks are compared by contains or containsAll rather than as exact lists.
 */
package com.lanvebex.WebServiceHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

class ParamLifecycleServicesTest {

    /**
     * Every job path of the lifecycle service is appended to this prefix, query string included.
     */
    private static final String BASE = "/resources/ParamWS/lifecycle";
    /**
     * A check the tests expect Design_Definition to hold from the start. lcParams sends it in
     * every body, and the delete tests assert that it is still there afterwards.
     */
    private static final String SEEDED_CHECK = "{\"objType\":\"VPMReference\",\"fromState\":\"IN_WORK\",\"toState\":\"FROZEN\","
            + "\"ruleID\":\"RejectIfAttributeNotValuated\",\"additionalProps\":\"Weight\",\"promote\":false}";
    /**
     * Format template taking fromState, toState and ruleID, always for type Document with promote
     * true. For example, format(DOC_CHECK, "FROZEN", "RELEASED", "RejectIfChildrenNotFrozen")
     * becomes a check that checks() renders as
     * "Document:FROZEN:RELEASED:RejectIfChildrenNotFrozen:true".
     */
    private static final String DOC_CHECK = "{\"objType\":\"Document\",\"fromState\":\"%s\",\"toState\":\"%s\","
            + "\"ruleID\":\"%s\",\"additionalProps\":\"\",\"promote\":true}";

    /**
     * Runs once before any test of the class, so every request below has a server to reach.
     */
    @BeforeAll
    static void startServer() throws Exception {
        WebAppServer.start();
    }

    private static JsonObject json(String text) {
        // Reads the whole answer as a single JSON object. Any body that is not an object makes the
        // reader throw, and the test fails there.
        return Json.createReader(new StringReader(text)).readObject();
    }

    private static JsonObject get(String path) throws Exception {
        // Signs in as WebAppServer.ADMIN, so only the 401 tests call WebAppServer.send without
        // credentials.
        return json(WebAppServer.get(BASE + path, WebAppServer.ADMIN));
    }

    private static JsonObject post(String path, String body) throws Exception {
        // The body is sent as JSON under the same admin sign-in. Only the parsed answer is
        // returned, not the HTTP status.
        return json(WebAppServer.postJson(BASE + path, WebAppServer.ADMIN, body));
    }

    /** The values of key in the items of the topology's list that pass the filter. */
    private static List<String> topology(String policy, String list, Predicate<JsonObject> filter, String key) throws Exception {
        // Each call fetches the topology afresh, so an assertion sees the server state at that
        // moment. Every item that passes the filter must carry key as a string, or getString
        // throws and the test fails.
        return get("/topology?policy=" + policy).getJsonArray(list).getValuesAs(JsonObject.class).stream()
                .filter(filter).map(o -> o.getString(key)).toList();
    }

    private static Predicate<JsonObject> current() {
        // Flags in the topology are JSON strings, not booleans. isDefault must be present and
        // equal "false". A missing isForbidden falls back to "", so it counts as not forbidden.
        // Items with isDefault "true" are the ones that carry the default user names such as "In
        // Work".
        return o -> o.getString("isDefault").equals("false") && !o.getString("isForbidden", "").equals("true");
    }

    private static List<String> checks(String policy) throws Exception {
        // Flattens each check into "objType:fromState:toState:ruleID:promote" so a whole check
        // compares as one string. promote is a JSON boolean turned into text by String.valueOf;
        // for example, SEEDED_CHECK becomes
        // "VPMReference:IN_WORK:FROZEN:RejectIfAttributeNotValuated:false".
        return get("/topology?policy=" + policy).getJsonArray("check").getValuesAs(JsonObject.class).stream()
                .map(o -> String.join(":", o.getString("objType"), o.getString("fromState"), o.getString("toState"),
                        o.getString("ruleID"), String.valueOf(o.getBoolean("promote"))))
                .toList();
    }

    private static String lcParams(String state, String transition) {
        // state and transition are JSON objects, joined by commas, spliced raw into the arrays.
        // Passing "" gives empty arrays, while the check array always holds SEEDED_CHECK.
        return "{\"id\":\"Design_Definition\",\"state\":[" + state + "],\"transition\":[" + transition + "],\"check\":[" + SEEDED_CHECK + "]}";
    }

    @Test
    void everyJobAnswers401WithoutSignIn() throws Exception {
        // Every read job, query strings included, with no credentials at all.
        for (String job : List.of("/listoflifecycles", "/description?policy=Design_Definition",
                "/extendeddescription?policy=Design_Definition", "/topology?policy=Design_Definition")) {
            // Passes null for sign-in, content type and body. The job path is the assertion
            // message, so a failure names the job.
            assertEquals(401, WebAppServer.send("GET", BASE + job, null, null, null).statusCode(), job);
        }
        for (String job : List.of("/postlcparams", "/createrule", "/deleterule")) {
            // The write jobs get a well-formed body, so these requests lack only the sign-in.
            assertEquals(401, WebAppServer.send("POST", BASE + job, null, "application/json",
                    lcParams("", "").getBytes()).statusCode(), job);
        }
    }

    @Test
    void listOfLifecyclesHidesHiddenPolicies() throws Exception {
        List<JsonObject> policies = get("/listoflifecycles").getJsonArray("LifecycleDescription").getValuesAs(JsonObject.class);
        // Exact list, in answer order: any policy other than these two in the answer fails the
        // test.
        assertEquals(List.of("Design_Definition", "Simple_Release"), policies.stream().map(o -> o.getString("id")).toList());
        // Capability flags are the strings "true" and "false", not JSON booleans.
        assertEquals("true", policies.get(0).getString("supportsPromoteRules"));
        assertEquals("false", policies.get(1).getString("supportsPromoteRules"));
        assertEquals("false", policies.get(1).getString("areStatesRenamable"));
    }

    @Test
    void descriptionGivesAppTypeAndGovernedTypes() throws Exception {
        JsonObject description = get("/description?policy=Design_Definition");
        assertEquals("VPM", description.getString("appType"));
        assertEquals("true", description.getString("areTransitionsEditable"));
        // Each governed type becomes "typeID:typeCategory" and is compared in answer order.
        assertEquals(List.of("VPMReference:Product", "Document:Document"), description.getJsonArray("governedType")
                .getValuesAs(JsonObject.class).stream().map(o -> o.getString("typeID") + ":" + o.getString("typeCategory")).toList());
    }

    @Test
    void extendedDescriptionGivesIdTitleAndTooltip() throws Exception {
        JsonObject description = get("/extendeddescription?policy=Design_Definition");
        assertEquals("Design_Definition", description.getString("ID"));
        // Only non-emptiness is checked for title and tooltip, not their wording.
        assertFalse(description.getString("title").isEmpty());
        assertFalse(description.getString("tooltip").isEmpty());
    }

    @Test
    void topologyGivesStatesTransitionsChecksAndAttributesToValuate() throws Exception {
        // Current states in topology order: non-default and not forbidden.
        assertEquals(List.of("IN_WORK", "FROZEN", "RELEASED", "OBSOLETE"), topology("Design_Definition", "state", current(), "id"));
        // The default entries give the default user names, which a rename does not touch.
        assertEquals(List.of("In Work", "Frozen", "Released", "Obsolete"),
                topology("Design_Definition", "state", o -> o.getString("isDefault").equals("true"), "stateUserName"));
        // No fallback for isForbidden here, so every transition item must carry it. Unrelease must
        // be the only forbidden transition.
        assertEquals(List.of("Unrelease"), topology("Design_Definition", "transition", o -> o.getString("isForbidden").equals("true"), "name"));
        // The seeded check as rendered by checks(), with promote false.
        assertTrue(checks("Design_Definition").contains("VPMReference:IN_WORK:FROZEN:RejectIfAttributeNotValuated:false"));
        // only the deployed Real and String attributes of the type's collection, by user name
        assertEquals(List.of("Weight;Supplier"), topology("Design_Definition", "governedType",
                o -> o.getString("typeID").equals("VPMReference"), "listofAddedAttributes"));
    }

    @Test
    void postLcParamsRenamesStatesAlsoInAlterPolicyAndEditsTransitions() throws Exception {
        // Renames FROZEN to "Approved" while keeping its id.
        String state = "{\"id\":\"FROZEN\",\"stateUserName\":\"Approved\",\"isEnabled\":true,\"isCritical\":true}";
        // Two transitions, Freeze and Release, chained IN_WORK to FROZEN to RELEASED.
        String transitions = "{\"name\":\"Freeze\",\"nlsname\":\"Freeze\",\"sourceState\":\"IN_WORK\",\"targetState\":\"FROZEN\",\"isCritical\":false},"
                + "{\"name\":\"Release\",\"nlsname\":\"Release\",\"sourceState\":\"FROZEN\",\"targetState\":\"RELEASED\",\"isCritical\":true}";
        // Success is reported in the deployStatus field of the answer, not by the HTTP status
        // alone.
        assertEquals("S_OK", post("/postlcparams", lcParams(state, transitions)).getString("deployStatus"));

        // Design_Definition_Alt is never named in the request, yet it must show the same rename
        // and the same transitions.
        for (String policy : List.of("Design_Definition", "Design_Definition_Alt")) {
            // The extra filter narrows the current states to the single FROZEN entry, whose user
            // name must be the new one.
            assertEquals(List.of("Approved"), topology(policy, "state", current().and(o -> o.getString("id").equals("FROZEN")), "stateUserName"));
            // An exact list, so the transitions sent replace the earlier current ones, in the
            // order they were sent.
            assertEquals(List.of("Freeze", "Release"), topology(policy, "transition", current(), "name"));
        }
    }

    @Test
    void postLcParamsRefusesForbiddenTransition() throws Exception {
        String state = "{\"id\":\"IN_WORK\",\"stateUserName\":\"In Work\",\"isEnabled\":true,\"isCritical\":false}";
        // Unrelease is the transition the topology lists as forbidden. It runs from RELEASED back
        // to IN_WORK.
        String transition = "{\"name\":\"Unrelease\",\"nlsname\":\"\",\"sourceState\":\"RELEASED\",\"targetState\":\"IN_WORK\",\"isCritical\":true}";
        // A refused post answers E_FAIL rather than an HTTP error. The next line checks that
        // Unrelease did not become current.
        assertEquals("E_FAIL", post("/postlcparams", lcParams(state, transition)).getString("deployStatus"));
        assertFalse(topology("Design_Definition", "transition", current(), "name").contains("Unrelease"));
    }

    @Test
    void createRuleAddsChecksOfSupportedRules() throws Exception {
        // A Document check from FROZEN to RELEASED with a rule that type supports.
        String check = String.format(DOC_CHECK, "FROZEN", "RELEASED", "RejectIfChildrenNotFrozen");
        assertEquals("S_OK", post("/createrule", "{\"id\":\"Design_Definition\",\"check\":[" + check + "]}").getString("deployStatus"));
        // The new check must be added while the seeded VPMReference check stays.
        assertTrue(checks("Design_Definition").containsAll(List.of("Document:FROZEN:RELEASED:RejectIfChildrenNotFrozen:true",
                "VPMReference:IN_WORK:FROZEN:RejectIfAttributeNotValuated:false")));

        // a rule the type does not support is refused and nothing is added
        String unsupported = String.format(DOC_CHECK, "IN_WORK", "FROZEN", "RejectIfAttributeNotValuated");
        // Refusal of an unsupported rule shows as HTTP 500, not as a deployStatus. That is why the
        // request goes through send and checks the status code.
        assertEquals(500, WebAppServer.send("POST", BASE + "/createrule", WebAppServer.ADMIN, "application/json",
                ("{\"id\":\"Design_Definition\",\"check\":[" + unsupported + "]}").getBytes()).statusCode());
        assertFalse(checks("Design_Definition").contains("Document:IN_WORK:FROZEN:RejectIfAttributeNotValuated:true"));
    }

    @Test
    void deleteRuleRemovesOnlyTheNamedChecks() throws Exception {
        // IN_WORK to FROZEN is a Document check that no other test creates.
        String check = String.format(DOC_CHECK, "IN_WORK", "FROZEN", "RejectIfChildrenNotFrozen");
        // The create answer is not asserted; the next line checks that the check exists.
        post("/createrule", "{\"id\":\"Design_Definition\",\"check\":[" + check + "]}");
        assertTrue(checks("Design_Definition").contains("Document:IN_WORK:FROZEN:RejectIfChildrenNotFrozen:true"));

        // deleterule takes the same body shape as createrule and removes the checks listed in it.
        assertEquals("S_OK", post("/deleterule", "{\"id\":\"Design_Definition\",\"check\":[" + check + "]}").getString("deployStatus"));
        List<String> checks = checks("Design_Definition");
        assertFalse(checks.contains("Document:IN_WORK:FROZEN:RejectIfChildrenNotFrozen:true"));
        assertTrue(checks.contains("VPMReference:IN_WORK:FROZEN:RejectIfAttributeNotValuated:false"));
    }

    @Test
    void deleteRuleListedTwiceOrNoLongerThereKeepsTheOtherChecks() throws Exception {
        // RELEASED to OBSOLETE keeps this test's check apart from those of the other rule tests.
        String check = String.format(DOC_CHECK, "RELEASED", "OBSOLETE", "RejectIfChildrenNotFrozen");
        post("/createrule", "{\"id\":\"Design_Definition\",\"check\":[" + check + "]}");
        assertTrue(checks("Design_Definition").contains("Document:RELEASED:OBSOLETE:RejectIfChildrenNotFrozen:true"));

        // The first pass lists the same check twice; the second deletes a check that is already
        // gone. Both must still answer 200 with S_OK.
        for (String delete : List.of(check + "," + check, check)) {
            HttpResponse<String> answer = WebAppServer.send("POST", BASE + "/deleterule", WebAppServer.ADMIN, "application/json",
                    ("{\"id\":\"Design_Definition\",\"check\":[" + delete + "]}").getBytes());
            // The response body is the message, so a failure shows the server's answer.
            assertEquals(200, answer.statusCode(), answer.body());
            assertEquals("S_OK", json(answer.body()).getString("deployStatus"));
        }
        List<String> checks = checks("Design_Definition");
        assertFalse(checks.contains("Document:RELEASED:OBSOLETE:RejectIfChildrenNotFrozen:true"));
        assertTrue(checks.contains("VPMReference:IN_WORK:FROZEN:RejectIfAttributeNotValuated:false"));
    }
}
