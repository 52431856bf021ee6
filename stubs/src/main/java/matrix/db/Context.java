// Stand-in for the platform's session context: user, role (security context), locale,
// session id, transaction state and named frame contexts. No server connection. The stand-ins
// that keep platform data register, once per transaction, how to undo their changes; abort undoes
// them, newest first, and commit forgets them.
package matrix.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

public class Context {

    private final String user;
    private String role;
    private final Locale locale;
    private String sessionId;
    private String workspace;
    private boolean transactionActive;
    private final Map<String, Context> frames = new HashMap<>();
    private final Map<Object, Runnable> undo = new LinkedHashMap<>();

    public Context(String user, String role, Locale locale) {
        this.user = user;
        this.role = role == null ? "" : role;
        this.locale = locale == null ? Locale.ENGLISH : locale;
    }

    public String getUser() {
        return user;
    }

    public String getRole() {
        return role;
    }

    /** Sets the security context; the platform's form is "ctx::Role.Organization.Project". */
    public void resetRole(String role) {
        this.role = role.startsWith("ctx::") ? role.substring(5) : role;
    }

    /** On premise there is one tenant. */
    public String getTenant() {
        return "OnPremise";
    }

    /** The server folder of this context's files, made on first use. */
    public String createWorkspace() throws matrix.util.MatrixException {
        if (workspace == null) {
            try {
                workspace = java.nio.file.Files.createTempDirectory("workspace").toString();
            } catch (java.io.IOException e) {
                throw new matrix.util.MatrixException("Cannot create workspace: " + e.getMessage());
            }
        }
        return workspace;
    }

    public Locale getLocale() {
        return locale;
    }

    public Session getSession() {
        return new Session(locale);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** A frame context of the same user and role, made on first use. */
    public Context getFrameContext(String name) {
        return frames.computeIfAbsent(name, n -> new Context(user, role, locale));
    }

    /** The frame context of this context: a copy of the same user and role. */
    public Context getFrameContext() throws matrix.util.MatrixException {
        return new Context(user, role, locale);
    }

    /** Ends the context's server session; the stand-in holds none. */
    public void shutdown() {
    }

    public void start(boolean update) throws matrix.util.MatrixException {
        if (transactionActive) {
            throw new matrix.util.MatrixException("A transaction is already active");
        }
        transactionActive = true;
        undo.clear();
    }

    public void commit() throws matrix.util.MatrixException {
        if (!transactionActive) {
            throw new matrix.util.MatrixException("No transaction is active");
        }
        transactionActive = false;
        undo.clear();
    }

    public void abort() throws matrix.util.MatrixException {
        if (!transactionActive) {
            throw new matrix.util.MatrixException("No transaction is active");
        }
        transactionActive = false;
        List<Runnable> steps = new ArrayList<>(undo.values());
        Collections.reverse(steps);
        steps.forEach(Runnable::run);
        undo.clear();
    }

    /** In a transaction, keeps the undo step that snapshot gives for key, unless key has one. */
    public void onAbort(Object key, Supplier<Runnable> snapshot) {
        if (transactionActive) {
            undo.computeIfAbsent(key, k -> snapshot.get());
        }
    }

    public boolean isTransactionActive() {
        return transactionActive;
    }

    /** The locale part of the platform's session. */
    public static class Session {
        private final Locale locale;

        Session(Locale locale) {
            this.locale = locale;
        }

        public Locale getLocale() {
            return locale;
        }
    }
}
