/*
 * Walks through the TLMail API on one shared TLMail instance and then hands that instance to
 * PostMan for delivery. The private constructor does all the work by calling each setup method in
 * a fixed order, so main only creates an instance and prints any exception. setBasicProperty must
 * run first because it creates the tlmail field that every later step uses, and sendEmail must run
 * last. Both recipient styles, all at once and one by one, and both plain and HTML content are
 * applied to the same message.
 */
package utility.mail;

import java.util.Vector;

public class EmailSendExample {

	/**
	 * Created in setBasicProperty and used by every other step; it is null until then.
	 */
	private TLMail tlmail;

        
        public static void main(String[] args){
            try {
                new EmailSendExample();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

	private EmailSendExample() throws Exception{
		setBasicProperty();
		setRecipientAllAtOnce();
		setRecipientOneByOne();
		setPlainTextContent();
		setHTMLContent();
		attachFile();
		attachInlineImage();
		sendInvitation();
		sendEmail();
	}

	private void sendInvitation(){
		// The start and end values are compact digit strings passed on unparsed, and the last
		// argument is an HTML agenda separated by <BR> tags.
		tlmail.setInvitation("Meeting", "Department Monthly Meeting", "25580825103000", "25580825120000", "Meeting Room 8 TL 1/1", "1. Project progress update<BR> 2. New project assignment<BR>3.Other");
	}

	/**
	 * basic property: sender and subject
	 * @throws Exception 
	 */
	private void setBasicProperty() throws Exception{
		String sender = "user6@company.example";
		String subject = "Email Example";

		tlmail = new TLMail(); 
		tlmail.setSender(sender); 
		tlmail.setSubject(subject);
		// No display name is set, so this prints null.
		System.out.println("Display " + " = " + tlmail.getSenderDisplayName()); 
	}

	private void setRecipientAllAtOnce(){ 
		Vector rv = new Vector(); 
		rv.add("receipient_to_1@company.example"); 
		rv.add("receipient_to_2@company.example"); 
		tlmail.setAllReceivers(rv);  

		rv = new Vector(); 
		rv.add("receipient_cc_1@company.example"); 
		rv.add("receipient_cc_2@company.example"); 
		tlmail.setAllCCReceivers(rv); 

		rv = new Vector();
		rv.add("receipient_bcc_1@company.example"); 
		rv.add("receipient_bcc_2@company.example"); 
		tlmail.setAllBccReceiver(rv);		

	}

	/**
		one receipient at a time
	*/
	private void setRecipientOneByOne(){
		tlmail.addReceiver("recipient_to_1@company.example"); 
		tlmail.addReceiver("recipient_to_2@company.example"); 
		tlmail.addCCReceiver("recipient_cc_1@company.example"); 
		tlmail.addCCReceiver("recipient_cc_2@company.example"); 
		tlmail.addBccReceiver("recipient_bcc_1@company.example"); 
		tlmail.addBccReceiver("recipient_bcc_2@company.example"); 
		
	}

	/**
		Just a plain text
	*/
	private void setPlainTextContent(){
			tlmail.setContent("Hello\n I am writing this e-mail to illustrate how to use e-mail utility");
	}

	/**
		Html content
	*/
	private void setHTMLContent(){	
		// This runs after setPlainTextContent, so this is the later of the two setContent calls.
		tlmail.setContent("<p><b>Hello</b></p><font fgcolor='0000FF'> I am writing this e-mail to illustrate how to use e-mail utility</font>");
	}

	// attach file
	private void attachFile(){
		
		String filename 	 = "/home/user/test.txt";
		String filenameToDisplay = "FileNameToDisplay";		
		// The example supplies a full path and, separately, the name to display for it.
		tlmail.attachFile(filename, filenameToDisplay);
	}

	private void attachInlineImage(){
		String filename		 = "/home/user/test.jpg";
		String filenameToDisplay = "fileName.jpg";
		String imageTitle	 = "ImageTitle";

		// AttachImage keeps the source path, the displayed name and a title apart;
		// PostMan.sendGoogleMail reads the bytes from getFilePath only at send time.
		AttachImage image = new AttachImage();
		image.setFilePath(filename);
		image.setFileName(filenameToDisplay);
		image.setImageTitle(imageTitle);
		tlmail.attachInlineImage(image);
	}
	
	private void sendEmail() throws Exception{
		// The no-argument PostMan uses its default host, and sendMail decides internally, from
		// PostMan's goLive flag, which delivery path runs.
		PostMan post = new PostMan();
		post.sendMail(tlmail);
	}

}
