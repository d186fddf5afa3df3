/*
 * Stand-in for manit.MasicInputStream of the outside library manit, which no registry serves:
 * reads the file at the given location on this machine.
 */
package manit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class MasicInputStream extends FileInputStream {

	public MasicInputStream(String location) throws FileNotFoundException {
		super(location);
	}
}
