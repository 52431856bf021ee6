// Stand-in for the platform's parameterization import and export. The file is XML:
// <Parameterization><Argument domain=".." parameter=".." id=".." value=".."/>...</Parameterization>.
// An import file may also hold parameters of the XP handlers (the mappings, for instance), one
// <XPParameter handler="handler class" toBeDeleted="true|false"><Value>argument</Value>...</XPParameter>
// each; they are imported as XPHandlerBase.importParameter says, and deployed by their handler.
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

import com.calnera.vplm.ParameterizationInfrastructure.XPHandlerBase;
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
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
            NodeList arguments = doc.getElementsByTagName("Argument");
            for (int i = 0; i < arguments.getLength(); i++) {
                Element argument = (Element) arguments.item(i);
                ParameterStore.get().store(argument.getAttribute("domain"), argument.getAttribute("parameter"),
                        argument.getAttribute("id"), argument.getAttribute("value"));
            }
            NodeList xpParameters = doc.getElementsByTagName("XPParameter");
            for (int i = 0; i < xpParameters.getLength(); i++) {
                Element parameter = (Element) xpParameters.item(i);
                NodeList values = parameter.getElementsByTagName("Value");
                String[] xpArguments = new String[values.getLength()];
                for (int v = 0; v < xpArguments.length; v++) {
                    xpArguments[v] = values.item(v).getTextContent();
                }
                XPHandlerBase.importParameter(parameter.getAttribute("handler"), xpArguments,
                        Boolean.parseBoolean(parameter.getAttribute("toBeDeleted")));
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
