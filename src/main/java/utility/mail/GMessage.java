/*
 * Wraps one mail returned by the receive-email service in a plain object with string getters. The
 * response constructor copies the id, sender, subject, date and content at once. It also keeps the
 * response, so attachments are converted only when getAttachFile is called.
 */
package utility.mail;

import com.thailife.emailreceive.ReceiveEmailAttachBytesDataResponseType;
import com.thailife.emailreceive.ReceiveEmailObjectDataResponseType;

import java.util.ArrayList;
import java.util.List;

public class GMessage{
	String messageID;
	String subject;
	String from;
	String sentDate;
	String content;
	List<GAttachFile> attachFiles;
	ReceiveEmailObjectDataResponseType res;

	public GMessage(){
	}

	public GMessage(ReceiveEmailObjectDataResponseType res){
		this.res = res;
		messageID = res.getMessageid();
		from = res.getFrom();
		subject = res.getSubject();
		sentDate = res.getDate();
		content = res.getContent();
	}

	public String getMessageID(){
		return messageID;
	}

	public String getSubject(){
		return subject;
	}

	public String getFrom(){
		return from;
	}

	public String getSentDate(){
		return sentDate;
	}

	public String getContent(){
		return content;
	}

	/**
	 * Each call builds a new list and replaces attachFiles, so callers get fresh GAttachFile
	 * objects every time. It needs an instance made with the response constructor, because res
	 * stays null otherwise.
	 */
	public List getAttachFile() throws Exception {
		attachFiles = new ArrayList<>();
		List<ReceiveEmailAttachBytesDataResponseType> attachList = res.getAttachment();

		for(ReceiveEmailAttachBytesDataResponseType attach : attachList){
			GAttachFile attachFile = new GAttachFile();
			attachFile.setFileName(attach.getFilename());
			attachFile.setFileBytes(attach.getFilebytes());
			
			attachFiles.add(attachFile);
		}

		return attachFiles;
	}

}
