// Stand-in for the platform's multipart request reader: the parsing is done by Apache Commons
// FileUpload; each uploaded file is kept in a temporary folder under its own file name.
package com.calnera.apps.domain.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.fileupload2.core.DiskFileItem;
import org.apache.commons.fileupload2.jakarta.servlet6.JakartaServletDiskFileUpload;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

public class Request {

    private final Map<String, File> files = new LinkedHashMap<>();

    public void process(HttpSession session, HttpServletRequest request) throws Exception {
        Path folder = Files.createTempDirectory("upload");
        for (DiskFileItem item : new JakartaServletDiskFileUpload().parseRequest(request)) {
            File file = null;
            if (!item.isFormField() && item.getName() != null && !item.getName().isEmpty()) {
                file = folder.resolve(new File(item.getName()).getName()).toFile();
                item.write(file.toPath());
            }
            files.put(item.getFieldName(), file);
        }
    }

    public Iterator<String> getElementNames() {
        return files.keySet().iterator();
    }

    public File getFileElement(String name) {
        return files.get(name);
    }
}
