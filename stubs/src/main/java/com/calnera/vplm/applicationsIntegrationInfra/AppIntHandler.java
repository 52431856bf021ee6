// Stand-in for the platform's applications integration handler. The project only names its class
// (as a prerequisite of the mapping handlers), so it has no members.
package com.calnera.vplm.applicationsIntegrationInfra;

public class AppIntHandler {
}
