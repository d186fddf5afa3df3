/*
 * Carries one inline image's source path, the file name recipients see and its title as three
 * mutable strings with no checks; each stays null until its setter runs.
 */
package utility.mail;

/**
 * One inline image: the path it is read from, the file name recipients see and its title.
 */
public class AttachImage {
	private String filePath;
	private String fileName;
	private String imageTitle;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}
}
