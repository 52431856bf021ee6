// Stand-in for the platform's TCL list parser. It reads the lists that the MQL stand-in's
// "dump tcl" prints: elements separated by white space, an element in braces may hold spaces
// or a nested list. Every node keeps its text as value and its list elements as children.
package com.lanvebex.completionServices.queriesM1;

import java.util.ArrayList;
import java.util.List;

public class TCLParser {

    public Node parse(String text) throws Exception {
        int depth = 0;
        for (char c : text.toCharArray()) {
            depth += c == '{' ? 1 : c == '}' ? -1 : 0;
            if (depth < 0) {
                throw new Exception("Unbalanced braces in TCL list");
            }
        }
        if (depth != 0) {
            throw new Exception("Unbalanced braces in TCL list");
        }
        return new Node(text);
    }

    public static class Node {
        private final String value;
        private List<Node> children;

        Node(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public Node getChild(int index) {
            return children().get(index);
        }

        public int getNumChildren() {
            return children().size();
        }

        private List<Node> children() {
            if (children == null) {
                children = new ArrayList<>();
                int i = 0;
                int n = value.length();
                while (i < n) {
                    if (Character.isWhitespace(value.charAt(i))) {
                        i++;
                    } else if (value.charAt(i) == '{') {
                        int depth = 1;
                        int j = i + 1;
                        for (; depth > 0; j++) {
                            depth += value.charAt(j) == '{' ? 1 : value.charAt(j) == '}' ? -1 : 0;
                        }
                        children.add(new Node(value.substring(i + 1, j - 1)));
                        i = j;
                    } else {
                        int j = i;
                        while (j < n && !Character.isWhitespace(value.charAt(j))) {
                            j++;
                        }
                        children.add(new Node(value.substring(i, j)));
                        i = j;
                    }
                }
            }
            return children;
        }
    }
}
