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
		FileOutputStream out = new FileOutputStream(name);
		InputStream in = mp.getInputStream();
		// The buffer size is whatever in.available() reports at this moment.
		byte[] data = new byte[in.available()];
		// fill the buffer from the part's stream
		int off = 0;
		while (off < data.length) {
			int n = in.read(data, off, data.length - off);
			// -1 marks end of stream; breaking here stops the loop from spinning on a short
			// stream.
			if (n < 0) break;
			off += n;
		}
		System.out.println(".." + (new String(data)));
		out.write(data);
		out.close();
		System.out.println("..................");
	}	
}
