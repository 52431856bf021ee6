// Stand-in for the platform's checkout ticket: the ticket names the checked-out file and the
// action URL points at it.
package matrix.db;

public class TicketWrapper {

    private final String exportString;
    private final String actionURL;

    public TicketWrapper(String exportString, String actionURL) {
        this.exportString = exportString;
        this.actionURL = actionURL;
    }

    public String getExportString() {
        return exportString;
    }

    public String getActionURL() {
        return actionURL;
    }
}
