// Stand-in for the platform's file checkout: the file checked into the object is copied to a
// download folder; the ticket is the path of the copy and the action URL its file URL.
package com.calnera.fcs.http;

import java.nio.file.Files;
import java.nio.file.Path;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class HttpCheckout {

    public static TicketWrapper doIt(Context context, String[] objectIds, String[] fileNames, String[] formats, String[] lastFlags,
            String[] lastVersions, boolean lock, String appName, String errorPage, String refresh,
            HttpServletRequest request, HttpServletResponse response) throws MatrixException {
        try {
            Path copy = Files.createTempDirectory("checkout").resolve(fileNames[0]);
            byte[] content = new BusinessObject(objectIds[0]).files(context).get(fileNames[0]);
            if (content == null) {
                throw new MatrixException("No file " + fileNames[0] + " in object " + objectIds[0]);
            }
            Files.write(copy, content);
            return new TicketWrapper(copy.toString(), copy.toUri().toString());
        } catch (java.io.IOException e) {
            throw new MatrixException("Checkout failed: " + e.getMessage());
        }
    }
}
