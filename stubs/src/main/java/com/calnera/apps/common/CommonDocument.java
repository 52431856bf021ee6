// Stand-in for the platform's document: a check-in from the server copies the named files of
// the context's workspace into the business object.
package com.calnera.apps.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class CommonDocument {

    private final BusinessObject object;

    public CommonDocument(BusinessObject object) {
        this.object = object;
    }

    public void checkinFromServer(Context context, boolean unlock, boolean append, String format, String store, StringList files) throws FrameworkException {
        try {
            for (String name : files) {
                object.files(context).put(name, Files.readAllBytes(Path.of(context.createWorkspace(), name)));
            }
        } catch (MatrixException | IOException e) {
            throw new FrameworkException("Check-in failed: " + e.getMessage());
        }
    }
}
