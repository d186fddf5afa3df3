/*
 * Builds a mail message as a mutable holder for sender, subject, body, recipient lists, file
 * attachments, inline images and an optional calendar invitation, which callers fill in and then
 * pass to a sender. The constructors chain down to the five-argument one, which stores the given
 * recipient vectors by reference and starts empty attachment and inline-image lists. File paths
 * and their display names sit in two parallel vectors that are appended together, so an index into
 * one matches the other. setInvitation builds the calendar from compact date strings, replacing
 * any earlier one.
 */
package utility.mail;

import com.thailife.emailservice.DateEnd;
import com.thailife.emailservice.DateStart;
import com.thailife.emailservice.IcsCalendar;

import java.util.Vector;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import manit.M;

public class TLMail {

	private IcsCalendar calendar = null; 
	private Vector attrFile;
	private Vector attrFileName;
	private Vector receiver;
	private Vector ccreceiver;
	private Vector bccReceiver;
	private String senderAddress;
	private String senderDisplayName = null;
	private String senderPassword = null;
	private String strContent = ""; 
	private String subject;
	private Vector<AttachImage> inlineImageFile;

	public TLMail() throws Exception {
		// Fills in a fixed placeholder sender and subject, so callers must set both before
		// sending.
		this("webmaster@corp.example", "Hello World", new Vector(), new Vector());
	}

	public TLMail(String fromAddress, String subject, Vector receiver) {
		this(fromAddress, subject, receiver, new Vector());
	}

	public TLMail(String fromAddress, String subject, Vector receiver, Vector ccreceiver) {
		this(fromAddress, subject, receiver, ccreceiver, new Vector());
	}

	/**
	 * The recipient vectors are kept as given, not copied, so later changes by the caller show up
	 * in this message.
	 */
	public TLMail(String fromAddress, String subject, Vector receiver, Vector ccreceiver, Vector bccReceiver) {
		this.subject = subject;
		this.receiver = receiver;
		this.ccreceiver = ccreceiver;
		this.bccReceiver = bccReceiver;
		this.attrFile = new Vector();
		this.attrFileName = new Vector();
		this.inlineImageFile = new Vector<AttachImage>();
		this.setSender(fromAddress);
	}

	public void addBccReceiver(String bccReceiver) {
		this.bccReceiver.add(bccReceiver);
	}

	public void addCCReceiver(String ccReceiver) {
		this.ccreceiver.add(ccReceiver);
	}

	public void addReceiver(String receiver) {
		this.receiver.add(receiver);
	}

	public void attachFile(String filePath) {
		this.attrFile.add(filePath);
		// The display name is the text after the last "/": "/home/a/doc.odt" gives "doc.odt", and
		// a path with no slash gives the whole path, because lastIndexOf returns -1 and -1 + 1 is
		// 0.
		this.attrFileName.add(filePath.substring(filePath.lastIndexOf("/") + 1));
	}

	public void attachFile(String filePath, String fileName) {
		this.attrFile.add(filePath);
		this.attrFileName.add(fileName);
	}

	public void attachInlineImage(AttachImage inlineImage) {
		this.inlineImageFile.add(inlineImage);
	}

	/**
	 * Returns the live vector, so adding to it bypasses attachFile and leaves the name vector out
	 * of step.
	 */
	public Vector getAllAttachFiles() {
		return this.attrFile;
	}

	public Vector<AttachImage> getAllInlineImageFiles() {
		return this.inlineImageFile;
	}

	public Vector getAllBccReceiver() {
		return this.bccReceiver;
	}


	public Vector getAllCCReceivers() {
		return this.ccreceiver;
	}

	public Vector getAllReceivers() {
		return this.receiver;
	}

	public IcsCalendar getCalendar() {
		return this.calendar;
	}

	public String getContent() {
		return this.strContent;
	}

	/**
	 * The index follows attachment order and must be below the number of attachments, or get
	 * throws.
	 */
	public String getFileNameAt(int index) {
		return this.attrFileName.get(index).toString();
	}

	public InternetAddress getSender() throws AddressException {
		// A new address is parsed on every call, so a malformed sender only fails here, as an
		// AddressException.
		return new InternetAddress(this.senderAddress);
	}

	public String getSenderDisplayName() {
		return this.senderDisplayName;
	}

	public String getSenderString() {
		return this.senderAddress;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setAllBccReceiver(Vector _bcc) {
		this.bccReceiver = _bcc;
	}

	public void setAllCCReceivers(Vector _cc) {
		this.ccreceiver = _cc;
	}

	public void setAllReceivers(Vector _to) {
		this.receiver = _to;
	}

	public void setCalendar(IcsCalendar calendar) {
		this.calendar = calendar;
	}

	public void setContent(String content) {
		this.strContent = content;
	}

	/**
	 * Each date must have at least 14 characters or substring throws; "25670315093000" gives month
	 * "03", day "15", hours "09", minute "30", second "00".
	 */
	public void setInvitation(String invite, String announce, String dateStart, String dateEnd, String locationStr, String description) {
		// dates are yyyyMMddHHmmss with a Buddhist-era year; 543 is subtracted to get the Gregorian year
		DateStart dtstart = new DateStart();
		dtstart.setYear(M.subnum(dateStart.substring(0, 4), "543"));
		dtstart.setMonth(dateStart.substring(4, 6));
		dtstart.setDay(dateStart.substring(6, 8));
		dtstart.setHours(dateStart.substring(8, 10));
		dtstart.setMinute(dateStart.substring(10, 12));
		dtstart.setSecond(dateStart.substring(12, 14));
		DateEnd dtend = new DateEnd();
		dtend.setYear(M.subnum(dateEnd.substring(0, 4), "543"));
		dtend.setMonth(dateEnd.substring(4, 6));
		dtend.setDay(dateEnd.substring(6, 8));
		dtend.setHours(dateEnd.substring(8, 10));
		dtend.setMinute(dateEnd.substring(10, 12));
		dtend.setSecond(dateEnd.substring(12, 14));

		// Any calendar set earlier, including one from setCalendar, is replaced.
		this.calendar = new IcsCalendar();
		this.calendar.setCategories(invite);
		this.calendar.setSummary(announce);
		this.calendar.setDescription(description);
		this.calendar.setLocation(locationStr);
		this.calendar.setDtstart(dtstart);
		this.calendar.setDtend(dtend);

	}

	public void setSender(String sender) {
		this.senderAddress = sender;
	}

	public void setSenderDisplayName(String displayName) {
		this.senderDisplayName = displayName;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
