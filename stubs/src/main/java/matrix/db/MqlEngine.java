// Stand-in for the platform's MQL interpreter. It understands only the command forms that the
// project sends, against in-memory programs and packages seeded from platform-data.json, and
// throws MatrixException for any other. Business objects are those of the BusinessObject stand-in. "$n" words are replaced by the n-th argument.
package matrix.db;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import matrix.util.MatrixException;

public class MqlEngine {

    private static final MqlEngine INSTANCE = new MqlEngine();
    private static final Pattern WHERE = Pattern.compile("(.+?)\\s*==\\s*'(.*)'");

    /** A program: its code, properties and modification time. */
    private static class Program {
        String code = "";
        final Map<String, String> properties = new LinkedHashMap<>();
        String modified;
    }

    private final Map<String, Program> programs = new LinkedHashMap<>();
    private final Map<String, List<String>> packages = new LinkedHashMap<>();

    private MqlEngine() {
        for (Map.Entry<String, JsonValue> pack : PlatformData.section("packages").entrySet()) {
            List<String> members = new ArrayList<>();
            pack.getValue().asJsonArray().forEach(m -> members.add(((jakarta.json.JsonString) m).getString()));
            packages.put(pack.getKey(), members);
        }
    }

    public static MqlEngine get() {
        return INSTANCE;
    }

    /**
     * The context argument is ignored here, so commands run with no user, access check or
     * transaction, unlike the platform, which runs each command in the session of the given
     * context.
     */
    public synchronized String execute(Context context, String command, String... args) throws MatrixException {
        List<String> words = words(command, args);
        String verb = words.size() < 2 ? "" : words.get(0) + " " + words.get(1);
        switch (verb) {
            case "add prog":
                return setProgram(words, true);
            case "mod prog":
                return setProgram(words, false);
            case "delete prog":
                if (programs.remove(word(words, 2)) == null) {
                    throw new MatrixException("Program '" + words.get(2) + "' does not exist");
                }
                packages.values().forEach(members -> members.remove(words.get(2)));
                return "";
            case "mod package":
                if (words.size() == 7 && "add member prog".equals(String.join(" ", words.subList(3, 6)))) {
                    program(words.get(6));
                    List<String> members = packageMembers(words.get(2));
                    if (!members.contains(words.get(6))) {
                        members.add(words.get(6));
                    }
                    return "";
                }
                break;
            case "list prog":
                if (words.size() == 5 && "select".equals(words.get(3)) && "code".equals(words.get(4))) {
                    return program(words.get(2)).code;
                }
                break;
            case "list pack":
                return listPackage(words);
            case "temp query":
                if (words.size() == 8 && "bus".equals(words.get(2)) && "dump".equals(words.get(6))) {
                    return queryBusinessObjects(words.subList(3, 6), words.get(7));
                }
                break;
            default:
                break;
        }
        throw new MatrixException("Unknown MQL command: " + command);
    }

    private static List<String> words(String command, String... args) throws MatrixException {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command.trim().replaceAll(";$", ""));
        while (m.find()) {
            String word = m.group(1) != null ? m.group(1) : m.group(2);
            if (word.matches("\\$\\d+")) {
                int index = Integer.parseInt(word.substring(1)) - 1;
                if (index >= args.length) {
                    throw new MatrixException("No argument for " + word);
                }
                word = args[index];
            }
            words.add(word);
        }
        return words;
    }

    private static String word(List<String> words, int index) throws MatrixException {
        if (index >= words.size()) {
            throw new MatrixException("Incomplete MQL command");
        }
        return words.get(index);
    }

    private Program program(String name) throws MatrixException {
        Program program = programs.get(name);
        if (program == null) {
            throw new MatrixException("Program '" + name + "' does not exist");
        }
        return program;
    }

    private List<String> packageMembers(String name) throws MatrixException {
        List<String> members = packages.get(name);
        if (members == null) {
            throw new MatrixException("Package '" + name + "' does not exist");
        }
        return members;
    }

    private String setProgram(List<String> words, boolean create) throws MatrixException {
        String name = word(words, 2);
        if (create && programs.containsKey(name)) {
            throw new MatrixException("Program '" + name + "' already exists");
        }
        Program program = create ? new Program() : program(name);
        for (int i = 3; i < words.size(); ) {
            if ("file".equals(words.get(i))) {
                try {
                    program.code = Files.readString(Path.of(word(words, i + 1)));
                } catch (java.io.IOException e) {
                    throw new MatrixException("Cannot read file " + words.get(i + 1));
                }
                i += 2;
            } else if ("property".equals(words.get(i)) && "value".equals(word(words, i + 2))) {
                program.properties.put(words.get(i + 1), word(words, i + 3));
                i += 4;
            } else {
                throw new MatrixException("Unknown program clause: " + words.get(i));
            }
        }
        program.modified = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.ENGLISH).format(new Date());
        programs.put(name, program);
        return "";
    }

    /** "temp query bus TYPE NAME REVISION dump SEPARATOR": one line per object, "*" matches anything. */
    private static String queryBusinessObjects(List<String> pattern, String separator) {
        StringBuilder out = new StringBuilder();
        for (String type : List.of(pattern.get(0).split(","))) {
            for (String tnr : BusinessObject.ofType(type)) {
                String[] parts = tnr.split("\\|", 3);
                if (glob(pattern.get(1), parts[1]) && glob(pattern.get(2), parts[2])) {
                    out.append(String.join(separator, parts)).append('\n');
                }
            }
        }
        return out.toString();
    }

    private static boolean glob(String pattern, String text) {
        return text.matches(Pattern.quote(pattern).replace("*", "\\E.*\\Q"));
    }

    /** "list pack NAME [where "SEL=='VALUE'"] select "member.SEL"... dump json|tcl". */
    private String listPackage(List<String> words) throws MatrixException {
        String name = word(words, 2);
        List<String> members = packageMembers(name);
        int i = 3;
        if ("where".equals(word(words, i))) {
            Matcher m = WHERE.matcher(word(words, i + 1));
            if (!m.matches()) {
                throw new MatrixException("Unknown where clause: " + words.get(i + 1));
            }
            boolean found = false;
            for (String member : members) {
                found |= m.group(2).equals(select(member, m.group(1)));
            }
            if (!found) {
                return "";
            }
            i += 2;
        }
        if (!"select".equals(word(words, i)) || words.size() < i + 4 || !"dump".equals(words.get(words.size() - 2))) {
            throw new MatrixException("Unknown list package form");
        }
        List<String> selects = words.subList(i + 1, words.size() - 2);
        String format = words.get(words.size() - 1);
        if ("json".equals(format)) {
            JsonObjectBuilder data = Json.createObjectBuilder();
            for (String sel : selects) {
                for (String member : members) {
                    String value = select(member, sel);
                    if (value != null) {
                        data.add("member[" + member + "]" + sel.substring("member".length()), value);
                    }
                }
            }
            return Json.createObjectBuilder().add("name", name).add("selectdata", data).build() + "\n";
        }
        if ("tcl".equals(format)) {
            StringBuilder out = new StringBuilder("{");
            for (String sel : selects) {
                out.append(out.length() > 1 ? " {" : "{");
                for (int k = 0; k < members.size(); k++) {
                    String value = select(members.get(k), sel);
                    out.append(k > 0 ? " {" : "{").append(value == null ? "" : value).append('}');
                }
                out.append('}');
            }
            return out.append("}\n").toString();
        }
        throw new MatrixException("Unknown dump format: " + format);
    }

    /** The value of a "member.name", "member.modified" or "member.property[K].value" select. */
    private String select(String member, String selectable) throws MatrixException {
        Program program = program(member);
        if ("member.name".equals(selectable)) {
            return member;
        }
        if ("member.modified".equals(selectable)) {
            return program.modified;
        }
        Matcher m = Pattern.compile("member\\.property\\[(.+)\\]\\.value").matcher(selectable);
        if (m.matches()) {
            return program.properties.get(m.group(1));
        }
        throw new MatrixException("Unknown selectable: " + selectable);
    }
}
