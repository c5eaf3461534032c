import com.ixsato.utils.ListParamStatement;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helper: plain SQL on the service's database, and loading the SQL files of the project. */
final class TestDb {

	static List<Map<String, Object>> rows(String sql) {
		return new ListParamStatement().executeQuery(sql, new HashMap<String, Object>());
	}

	static Object value(String sql) {
		return rows(sql).get(0).values().iterator().next();
	}

	static void clear(String... tables) {
		for (String table : tables) {
			exec("DELETE FROM " + table, new HashMap<String, Object>());
		}
	}

	static void exec(String sql, Map<String, Object> parms) {
		new ListParamStatement().executeNonQuery(sql, parms);
	}

	/** Runs an SQL file through the mysql client, as the README does. */
	static void load(String file) throws Exception {
		Process p = new ProcessBuilder("mysql", "-h127.0.0.1", "-uroot").redirectInput(new File(file))
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) {
			throw new IllegalStateException(file + ": " + out);
		}
	}
}
