package utility.mail;

import java.io.FileOutputStream;
import java.io.InputStream;

import javax.mail.Part;

class FileUtil{
	/**
	 * Writes a part's stream to the named file, replacing any existing file of that name.
	 */
	public static void save(Part mp, String name) throws Exception{
		System.out.println("FileUtil.save() entrance ....");
		try (FileOutputStream out = new FileOutputStream(name); InputStream in = mp.getInputStream()) {
			// read to the end of the stream, since in.available() need not count every byte
			byte[] data = in.readAllBytes();
			System.out.println(".." + (new String(data)));
			out.write(data);
		}
		System.out.println("..................");
	}	
}
