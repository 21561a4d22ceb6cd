// Stand-in for one table of the cloud portal's database: rows of named string columns kept in memory, with the
// add / del / query / update rules of the portal's services (filters ignore case, "%" is a wildcard, min_/max_
// bound a column, "$" in a new_ value leaves the column unchanged). Used by PortalStandIn.
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class Table {
	final LinkedHashSet<String> columns = new LinkedHashSet<String>();
	final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	/** Column the table numbers itself (null: the caller gives the key). */
	final String autoId;
	/** A table made for a service the portal was not told about takes every column it is given. */
	final boolean open;
	private long sequence = 0;

	Table(String spec) {
		open = spec.isEmpty();
		String id = null;
		for (String column : spec.split(",")) {
			if (column.startsWith("+"))
				column = id = column.substring(1);
			if (!column.isEmpty())
				columns.add(column);
		}
		autoId = id;
	}

	/** Adds a row from the columns of one information element and returns it. */
	Map<String, String> insert(Map<String, String> info) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (String column : columns)
			row.put(column, "");
		for (Map.Entry<String, String> e : info.entrySet()) {
			if (open && !isPaging(e.getKey()))
				columns.add(e.getKey());
			if (columns.contains(e.getKey()))
				row.put(e.getKey(), e.getValue());
		}
		if (open)
			for (Map<String, String> other : rows)
				for (String column : columns)
					other.putIfAbsent(column, "");
		if (autoId != null && row.get(autoId).isEmpty())
			row.put(autoId, String.valueOf(++sequence));
		rows.add(row);
		return row;
	}

	List<Map<String, String>> select(Map<String, String> filter) {
		return select(rows, filter);
	}

	/** Removes the rows that match every filled column of the element; returns how many went. */
	int delete(Map<String, String> filter) {
		List<Map<String, String>> gone = select(filter);
		rows.removeAll(gone);
		return gone.size();
	}

	/** Applies the element's new_ values to the rows its other filled columns select; returns how many changed. */
	int update(Map<String, String> info) {
		Map<String, String> filter = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : info.entrySet())
			if (!e.getKey().startsWith("new_"))
				filter.put(e.getKey(), e.getValue());
		List<Map<String, String>> hit = select(filter);
		for (Map<String, String> row : hit)
			set(row, info);
		return hit.size();
	}

	/** Copies each new_ value onto its column; "$" leaves the column as it is, "$$" stands for a literal "$". */
	static void set(Map<String, String> row, Map<String, String> info) {
		for (Map.Entry<String, String> e : info.entrySet()) {
			String column = e.getKey().startsWith("new_") ? e.getKey().substring(4) : null;
			if (column != null && row.containsKey(column) && !"$".equals(e.getValue()))
				row.put(column, "$$".equals(e.getValue()) ? "$" : e.getValue());
		}
	}

	static List<Map<String, String>> select(List<Map<String, String>> rows, Map<String, String> filter) {
		List<Map<String, String>> hit = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows)
			if (matches(row, filter))
				hit.add(row);
		return hit;
	}

	static boolean matches(Map<String, String> row, Map<String, String> filter) {
		for (Map.Entry<String, String> e : filter.entrySet()) {
			String key = e.getKey(), value = e.getValue();
			if (value.isEmpty() || isPaging(key) || key.startsWith("new_"))
				continue;
			if (key.startsWith("min_") || key.startsWith("max_")) {
				String have = row.get(key.substring(4));
				if (have == null || have.isEmpty())
					continue;
				int order = compare(have, value);
				if (key.startsWith("min_") ? order < 0 : order > 0)
					return false;
			} else if (row.containsKey(key) && !like(row.get(key), value)) {
				return false;
			}
		}
		return true;
	}

	/** The rows of one page: "Single" gives the first match, "List" every match, another query page p of size n. */
	static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> info) {
		int page = number(info.get("page"), 1), size = number(info.get("size"), rows.size());
		if ("list".equalsIgnoreCase(info.get("query_type")))
			return new ArrayList<Map<String, String>>(rows);
		if ("single".equalsIgnoreCase(info.get("query_type"))) {
			page = 1;
			size = 1;
		}
		int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
		return new ArrayList<Map<String, String>>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, size))));
	}

	static boolean isPaging(String key) {
		return key.equals("query_type") || key.equals("page") || key.equals("size");
	}

	static boolean like(String have, String pattern) {
		if (pattern.indexOf('%') < 0)
			return have.equalsIgnoreCase(pattern);
		StringBuilder regex = new StringBuilder();
		String[] parts = pattern.split("%", -1);
		for (int i = 0; i < parts.length; i++)
			regex.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(have).matches();
	}

	static int compare(String a, String b) {
		try {
			return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
		} catch (NumberFormatException e) {
			return a.compareToIgnoreCase(b);
		}
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
