// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package com.j_spaces.core.client;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A query on the entries of one type: a where clause of property comparisons (=, <>, <, <=, >,
 * >=) joined with "and" (binding first) and "or", whose values are ? parameters, quoted strings
 * or numbers, with an optional "order by" list of properties. An empty clause matches every entry
 * of the type.
 */
public class SQLQuery<T> {

    private static final Pattern TOKEN = Pattern.compile("\\s*('[^']*'|<>|<=|>=|[=<>?,]|[^\\s=<>?,']+)");

    private final String typeName;
    private final String whereClause;
    private final List<Object> parameters = new ArrayList<>();
    private String[] projections;
    private List<String> tokens;

    public SQLQuery(String typeName, String whereClause) {
        this.typeName = typeName;
        this.whereClause = whereClause;
    }

    public SQLQuery(Class<T> type, String whereClause, Object[] parameters) {
        this(type.getName(), whereClause);
        this.parameters.addAll(Arrays.asList(parameters));
    }

    /** Fills the index-th ? of the clause, counting from 1. */
    public void setParameter(int index, Object value) {
        while (parameters.size() < index) {
            parameters.add(null);
        }
        parameters.set(index - 1, value);
    }

    /** Results hold only these properties. */
    public void setProjections(String... properties) {
        this.projections = properties;
    }

    public String[] getProjections() {
        return projections;
    }

    public String getTypeName() {
        return typeName;
    }

    /** Whether an entry, whose properties the given function reads by name, satisfies the clause. */
    public boolean matches(Function<String, Object> property) {
        List<String> tokens = conditionTokens();
        boolean anyGroup = tokens.isEmpty();
        boolean group = true;
        int parameter = 0;
        for (int i = 0; i < tokens.size(); i += 4) {
            if (i + 2 >= tokens.size()) {
                throw new IllegalArgumentException("Incomplete condition in where clause: " + whereClause);
            }
            String value = tokens.get(i + 2);
            Object expected;
            if (value.equals("?")) {
                expected = parameter < parameters.size() ? parameters.get(parameter) : null;
                parameter++;
            } else if (value.startsWith("'")) {
                expected = value.substring(1, value.length() - 1);
            } else {
                expected = new BigDecimal(value);
            }
            group &= satisfies(property.apply(tokens.get(i)), tokens.get(i + 1), expected);
            String joiner = i + 3 < tokens.size() ? tokens.get(i + 3).toLowerCase(Locale.ROOT) : "or";
            if (joiner.equals("or")) {
                anyGroup |= group;
                group = true;
            } else if (!joiner.equals("and")) {
                throw new IllegalArgumentException("Expected and/or at '" + joiner + "' in where clause: " + whereClause);
            }
        }
        return anyGroup;
    }

    /** Compares two entries by the "order by" properties; nulls come last. */
    public int compare(Function<String, Object> first, Function<String, Object> second) {
        List<String> tokens = tokens();
        int orderBy = orderByIndex(tokens);
        for (int i = orderBy + 2; i < tokens.size(); i++) {
            String name = tokens.get(i);
            if (name.equals(",")) {
                continue;
            }
            Object a = first.apply(name);
            Object b = second.apply(name);
            int result = a == null ? (b == null ? 0 : 1) : b == null ? -1 : order(a, b);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static boolean satisfies(Object actual, String operator, Object expected) {
        if (actual == null || expected == null) {
            return false;
        }
        boolean equality = operator.equals("=") || operator.equals("<>");
        int order = equality && !(actual instanceof Number) ? (actual.equals(expected) ? 0 : 1) : order(actual, expected);
        switch (operator) {
            case "=": return order == 0;
            case "<>": return order != 0;
            case "<": return order < 0;
            case "<=": return order <= 0;
            case ">": return order > 0;
            case ">=": return order >= 0;
            default: throw new IllegalArgumentException("Unknown operator: " + operator);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int order(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        return ((Comparable) a).compareTo(b);
    }

    private List<String> conditionTokens() {
        List<String> tokens = tokens();
        return tokens.subList(0, orderByIndex(tokens));
    }

    private static int orderByIndex(List<String> tokens) {
        for (int i = 0; i + 1 < tokens.size(); i++) {
            if (tokens.get(i).equalsIgnoreCase("order") && tokens.get(i + 1).equalsIgnoreCase("by")) {
                return i;
            }
        }
        return tokens.size();
    }

    /** Read once, on first use: every entry of a query is matched and ordered by the same clause. */
    private List<String> tokens() {
        if (tokens != null) {
            return tokens;
        }
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(whereClause);
        while (matcher.lookingAt()) {
            tokens.add(matcher.group(1));
            matcher.region(matcher.end(), whereClause.length());
        }
        if (!whereClause.substring(matcher.regionStart()).isBlank()) {
            throw new IllegalArgumentException("Cannot read where clause: " + whereClause);
        }
        this.tokens = tokens;
        return tokens;
    }
}
