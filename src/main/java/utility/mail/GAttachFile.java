/*
 * Holds one received attachment as a file name and its raw bytes, filled in by
 * GMessage.getAttachFile.
 */
package utility.mail;

public class GAttachFile {
	String filename;
	byte[] filebytes;

	public void setFileName(String filename){
		this.filename = filename;
	}

	public String getFileName(){
		return filename;
	}

	public void setFileBytes(byte[] filebytes){
		this.filebytes = filebytes;
	}

	public byte[] getFileBytes(){
		return filebytes;
	}
}
