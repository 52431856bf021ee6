// Stand-in for the platform's parameterization import and export. The file is XML:
// <Parameterization><Argument domain=".." parameter=".." id=".." value=".."/>...</Parameterization>.
// Return codes as the callers read them: 2 is success for importParam and exportParam, 0 for deploy.
package com.calnera.vplm.ParameterizationImportExport;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.calnera.vplm.applicationsIntegrationInfra.ParameterStore;

import matrix.db.Context;

public class ParameterizationImportExport {

    public ParameterizationImportExport(Context context) {
    }

    public int exportParam(Context context, OutputStream out) {
        try (out) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("Parameterization");
            doc.appendChild(root);
            for (Map.Entry<String, String> value : ParameterStore.get().storedValues().entrySet()) {
                String[] key = value.getKey().split("/", 3);
                Element argument = doc.createElement("Argument");
                argument.setAttribute("domain", key[0]);
                argument.setAttribute("parameter", key[1]);
                argument.setAttribute("id", key[2]);
                argument.setAttribute("value", value.getValue());
                root.appendChild(argument);
            }
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /** Stores every value of the file; 2 when all were stored, 1 when the file is refused. */
    public int importParam(Context context, String path) {
        try {
            NodeList arguments = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                    .getElementsByTagName("Argument");
            for (int i = 0; i < arguments.getLength(); i++) {
                Element argument = (Element) arguments.item(i);
                ParameterStore.get().store(argument.getAttribute("domain"), argument.getAttribute("parameter"),
                        argument.getAttribute("id"), argument.getAttribute("value"));
            }
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /** Deploys every stored value: 0 when done. */
    public int deploy() {
        ParameterStore.get().deploy("");
        return 0;
    }
}
