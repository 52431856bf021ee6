// Stand-in for the platform's NLS export: a zip with one "<file>.CATNls" entry per NLS catalog
// of the parameterization data, a "key = label;" line per label.
package com.calnera.vplm.parameterizationUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.calnera.vplm.applicationsIntegrationInfra.ParameterStore;

import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import matrix.db.Context;

public class UIStreamUtilities {

    public static File createZipFileForWdg(Context context, String fileName, String workspace) throws IOException {
        File zip = new File(workspace, fileName);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<String, JsonValue> catalog : ParameterStore.get().catalogs().entrySet()) {
                out.putNextEntry(new ZipEntry(catalog.getKey() + ".CATNls"));
                StringBuilder text = new StringBuilder();
                catalog.getValue().asJsonObject().forEach((key, label) ->
                        text.append(key).append(" = \"").append(((JsonString) label).getString()).append("\";\n"));
                out.write(text.toString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }
}
