/*
 * Stand-in for the outside library manit, which no registry serves: only the members this
 * project calls. Dates use the Buddhist-era year (Gregorian + 543).
 */
package manit;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class M {

	/** Today as yyyyMMdd, with the Buddhist-era year. */
	public static String sysdate() {
		LocalDateTime now = LocalDateTime.now();
		return (now.getYear() + 543) + now.format(DateTimeFormatter.ofPattern("MMdd"));
	}

	/** The time of day as HHmmss. */
	public static String systime() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss"));
	}

	/** Compares two strings as compareTo does. */
	public static int cmps(String a, String b) {
		return a.compareTo(b);
	}

	/** a - b, both numbers written as decimal strings. */
	public static String subnum(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
	}
}
