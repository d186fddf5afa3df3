/*
 * Delivers a TLMail either through the send-email web service or directly over SMTP with JavaMail,
 * choosing the path on each call from the goLive flag. goLive is fixed from a date comparison when
 * the object is created. The constructors then call setSMTPHost, which opens the SMTP session and
 * transport only when goLive is false, and the SMTP send methods rely on that state. The
 * web-service path converts the TLMail into a SendEmailData request and reads every attachment and
 * inline image into bytes. Both paths record start and end times, which callers read back through
 * getStartTime and getEndTime.
 */
package utility.mail;

import com.thailife.emailservice.AttachFile;
import com.thailife.emailservice.AttachImagesContent;
import com.thailife.emailservice.FromEmail;
import com.thailife.emailservice.IcsCalendar;
import com.thailife.emailservice.SendEmailData;
import com.thailife.emailservice.SendEmailDataResponse;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import manit.M;
import manit.MasicInputStream;

import thailife.email.oper.SendEmailOperation;
import thailife.email.oper.SendEmailOperationService;

public class PostMan {
	
	private static final String GOOGLE_GOLIVE = "25571117";
	/**
	 * Field initialisers run before the constructor body, so goLive is already set when
	 * setSMTPHost checks it. It is true when M.cmps of the constant and M.sysdate() gives zero or
	 * less.
	 */
	private boolean goLive = M.cmps(GOOGLE_GOLIVE,M.sysdate()) <= 0;
	
	private  String host ;
	/**
	 * ses and transport are created together in setSMTPHost and reused by every SMTP send, so one
	 * PostMan keeps a single open connection until close.
	 */
	private Properties p = new Properties() ;
	private DataSource ds ;
	private Session ses  ;
	private Transport transport;
	private String startSendTime;
	private String endSendTime;
	public PostMan() throws Exception{
		setSMTPHost("mail.company.example");
	}

	public PostMan(String host) throws Exception{
		setSMTPHost(host);
	}

	/**
	 * The host property, the session and a connected SMTP transport are set up only when goLive is
	 * false; connect() with no arguments takes its host from the session properties built here.
	 */
	public void setSMTPHost(String host) throws Exception{
		M.systime();
		if(! isGoLive()){
			this.host = host;
			p.put("mail.smtp.host", this.host );
			ses = Session.getInstance(p,null);
			transport = ses.getTransport("smtp");
			transport.connect();
		}
	}

	/**
	 * The flag is printed on every call, so each send logs which path it took.
	 */
	public boolean isGoLive(){
		System.out.println("GO LIVE " + goLive);
		return goLive;
	}
	
	/**
	 * This changes only which path sendMail takes and does not open or close the SMTP session, so
	 * the SMTP path needs a PostMan whose setSMTPHost ran while goLive was false.
	 */
	public void setGoLive(boolean isLive){
		goLive = isLive;
	}
	
	/**
	 * Use this when Google Mail is live
	 * @param mailObj
	 * @throws Exception
	 */
	public void sendGoogleMail(TLMail mailObj) throws Exception{
		// The request is built field by field from the TLMail. A status other than "0" becomes an
		// Exception carrying the service message, and endSendTime is then left unchanged.
		System.out.println("Send GoogleMail");
		startSendTime = M.systime();
		SendEmailData mail = new SendEmailData();
		
		// FROM
		FromEmail from = new FromEmail();
		// The display name is set only when present, while the address is always set.
		if(mailObj.getSenderDisplayName()!=null){
			from.setPersonal(mailObj.getSenderDisplayName());
		}
		from.setFrom(mailObj.getSenderString());
		from.setPassword("");
		mail.getFrom().add(from);
		
		// SUBJECT
		mail.setSubject(mailObj.getSubject());
		
		// CONTENT
		mail.setContent(mailObj.getContent());
		
		// RECEPIENT
		mail.getTo().addAll(mailObj.getAllReceivers());
		// All three recipient lists, including BCC, are copied into the request.
		mail.getCc().addAll(mailObj.getAllCCReceivers());
		mail.getBcc().addAll(mailObj.getAllBccReceiver());	
		
		// ATTACH FILE
		List lst = mailObj.getAllAttachFiles();
		// Paths and display names are paired by index, so the i-th path from getAllAttachFiles
		// goes with getFileNameAt(i); each file is read whole with readAllBytes before its stream
		// is closed.
		for(int i=0; i<lst.size(); i++){
			String fLoc = (String)lst.get(i);
			String fname = mailObj.getFileNameAt(i);
			InputStream fis = getFile(fLoc) ;
			byte[] fileByte = fis.readAllBytes();
			fis.close();
			AttachFile attachFile = new AttachFile();
			attachFile.setFilename(fname);
			attachFile.setFiledata(fileByte);
			mail.getAttachfile().add(attachFile);
		}
		
		// INLINE IMAGE
		List images = mailObj.getAllInlineImageFiles();
		Iterator iterator = images.iterator();
		while(iterator.hasNext()){
			// Each inline image is read from its path and sent with its title and display name;
			// the printed line shows AttachImage's toString.
			AttachImage attachImage = (AttachImage) iterator.next();
			System.out.println("Image = " + attachImage);
			InputStream fis = getFile(attachImage.getFilePath()) ; 
			byte[] fileByte = fis.readAllBytes();
			fis.close();
			AttachImagesContent inlineImage = new AttachImagesContent();
			inlineImage.setTitle(attachImage.getImageTitle());
			inlineImage.setFilename(attachImage.getFileName());
			inlineImage.setFiledata(fileByte);
			mail.getAttachimagecontent().add(inlineImage);
		}
		
		// ICS CALENDAR
		IcsCalendar calendar = mailObj.getCalendar();
		// The calendar is optional, and when present its mailto is replaced by the sender's
		// address.
		if(calendar!=null){
			calendar.setMailto(mailObj.getSenderString());
			mail.setIcscalendar(calendar);
		}
		
		// A new service port is created for every send, and nothing set up by setSMTPHost is used
		// on this path.
		SendEmailOperation emailClient = (new SendEmailOperationService()).getSendEmailOperationPort();
		SendEmailDataResponse result = emailClient.sendEmail(mail);
		System.out.println("xsend : " + mailObj.getSubject() + " Result=" + result.getStatus() + " " + result.getMessage());
		if ( result.getStatus().equals("0") ) { 
		}else{
			throw new Exception(result.getMessage());
		}
		
		endSendTime = M.systime();
	}
	
	private InputStream getFile(String fLoc) throws IOException{
		InputStream fis = null;
		if(fLoc.indexOf("@")>0){ // locations containing '@' are read through MasicInputStream
			fis = new MasicInputStream(fLoc);
		}else{
			fis = new FileInputStream(fLoc) ; 
		}
		return fis;
	}

	/**
	 * When not live, this builds a multipart message whose first part is the content as plain text
	 * and whose later parts are the attachment files. It then sends the message to the TO and CC
	 * addresses over the transport opened in setSMTPHost. startSendTime is set after the live
	 * check, so the web path records its own times.
	 */
	public void sendMail(TLMail mailObj) throws Exception {
		System.out.println("Send 1");
		
		if(isGoLive()){ // Google Mail
			sendGoogleMail(mailObj);
			return;
		}

		startSendTime = M.systime();
		List lst = mailObj.getAllReceivers();
		List attList = mailObj.getAllAttachFiles();
		Multipart mp = new MimeMultipart(); 
		// The content is the first body part; the attachments follow it.
		MimeBodyPart mbp = new MimeBodyPart(); 
		mbp.setText(mailObj.getContent());
		mp.addBodyPart(mbp);
		for(int i=0; i<attList.size(); i++){
			String s = (String) attList.get(i);
			mbp = new MimeBodyPart() ;
			// FileDataSource reads the file when the message is written out, and the attachment is
			// named after the path's last segment as given by fileName.
			ds  = new FileDataSource(s);
			mbp.setDataHandler(new DataHandler(ds));
			mbp.setFileName(fileName(s));
			mp.addBodyPart(mbp);
		}

		Message mimeMsg = new MimeMessage(ses);
		mimeMsg.setFrom(mailObj.getSender());
		mimeMsg.setSentDate(new Date());
		mimeMsg.setSubject(mailObj.getSubject());

		for(int i=0; i<lst.size(); i++){
			String email = (String) lst.get(i);
			mimeMsg.addRecipient(Message.RecipientType.TO,
                               new InternetAddress(email));
		}

		lst = mailObj.getAllCCReceivers();
		for(int i=0; i<lst.size(); i++){
			String email = (String) lst.get(i);
			mimeMsg.addRecipient(Message.RecipientType.CC,
                               new InternetAddress(email));
		}

        mimeMsg.setContent(mp);
        // getAllRecipients returns the TO and CC addresses added above, so those form the envelope
        // recipients.
        transport.sendMessage(mimeMsg, mimeMsg.getAllRecipients()) ;
			
		endSendTime = M.systime();
	}


	/**
	 * Sends the content as a single body with the given MIME type, such as text/html, and no
	 * attachments; the live path ignores mimetype.
	 */
	public void sendMail(TLMail mailObj, String mimetype) throws Exception {
		System.out.println("Send 2");
		// startSendTime is set before the live check here, and sendGoogleMail then sets it again.
		startSendTime = M.systime();
		
		if(isGoLive()){ // Google Mail
			sendGoogleMail(mailObj);
			return;
		}
		
		List lst = mailObj.getAllReceivers(); 
		Message mimeMsg = new MimeMessage(ses);
		mimeMsg.setFrom(mailObj.getSender());
		mimeMsg.setSentDate(new Date());
		mimeMsg.setSubject(mailObj.getSubject());

		for(int i=0; i<lst.size(); i++){
			String email = (String) lst.get(i);
			mimeMsg.addRecipient(Message.RecipientType.TO,
                               new InternetAddress(email));
		}

		lst = mailObj.getAllCCReceivers();
		for(int i=0; i<lst.size(); i++){
			String email = (String) lst.get(i);
			mimeMsg.addRecipient(Message.RecipientType.CC,
                               new InternetAddress(email));
		}

		mimeMsg.setContent(mailObj.getContent(), mimetype);
    	transport.sendMessage(mimeMsg, mimeMsg.getAllRecipients()) ;
    	
    	endSendTime = M.systime();
	}

	/**
	 * Keeps the text after the last '/': "/home/user/test.txt" gives "test.txt", and a name
	 * without '/', such as "plan.xls", is returned unchanged; '\' is not treated as a separator.
	 */
	private String fileName(String f){
		int i=f.lastIndexOf("/"); 
		if(i<0 ) return f;
		return f.substring(i+1);
	}

	public String getStartTime(){
		return startSendTime;
	}
	
	public String getEndTime(){
		return endSendTime;
	}

	/**
	 * Closing is best effort: errors are ignored, and in live mode transport is null, so nothing
	 * happens.
	 */
	public void close(){
		try{
			if(transport !=null)
			transport.close();
		}catch(Exception e){}
	}
}
