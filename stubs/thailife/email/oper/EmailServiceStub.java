/*
 * Stand-in for the company's e-mail web service, which can't be had here. It publishes the ports
 * SendEmailOperation and ReceiveEmailOperation at the WSDL's addresses on this machine and keeps
 * every mailbox in memory, for as long as it runs.
 * Start: java -cp "target/classes:target/lib/*" thailife.email.oper.EmailServiceStub
 */
package thailife.email.oper;

import com.thailife.emailreceive.ReceiveEmailAttachBytesDataResponseType;
import com.thailife.emailreceive.ReceiveEmailObjectData;
import com.thailife.emailreceive.ReceiveEmailObjectDataResponse;
import com.thailife.emailreceive.ReceiveEmailObjectDataResponseType;
import com.thailife.emailservice.AttachFile;
import com.thailife.emailservice.AttachImagesContent;
import com.thailife.emailservice.DateEnd;
import com.thailife.emailservice.DateStart;
import com.thailife.emailservice.IcsCalendar;
import com.thailife.emailservice.SendEmailData;
import com.thailife.emailservice.SendEmailDataResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jws.WebService;
import javax.mail.internet.InternetAddress;
import javax.xml.ws.Endpoint;

@WebService(endpointInterface = "thailife.email.oper.SendEmailOperation")
public class EmailServiceStub implements SendEmailOperation {

	private static final Map<String, List<ReceiveEmailObjectDataResponseType>> UNREAD = new HashMap<>();

	public static void main(String[] args) {
		start();
		System.out.println("E-mail service stand-in listening on http://localhost:8089/");
	}

	/** Publishes both ports; stop each returned endpoint to shut the stand-in down. */
	public static List<Endpoint> start() {
		return Arrays.asList(
				Endpoint.publish("http://localhost:8089/SendEmailOperationService", new EmailServiceStub()),
				Endpoint.publish("http://localhost:8089/ReceiveEmailOperationService", new Receive()));
	}

	public SendEmailDataResponse sendEmail(SendEmailData mail) {
		SendEmailDataResponse result = new SendEmailDataResponse();
		String from = mail.getFrom().get(0).getFrom();
		List<String> receivers = new ArrayList<>(mail.getTo());
		receivers.addAll(mail.getCc());
		receivers.addAll(mail.getBcc());
		List<String> addresses = new ArrayList<>(receivers);
		addresses.add(0, from);
		for (String address : addresses) {
			try {
				new InternetAddress(address, true);
			} catch (Exception e) {
				result.setStatus("1");
				result.setMessage("Invalid e-mail address: " + address);
				return result;
			}
		}

		ReceiveEmailObjectDataResponseType message = new ReceiveEmailObjectDataResponseType();
		message.setMessageid(UUID.randomUUID().toString());
		message.setFrom(from);
		message.setSubject(mail.getSubject());
		message.setContent(mail.getContent());
		message.setDate(new Date().toString());
		for (AttachFile file : mail.getAttachfile()) {
			message.getAttachment().add(attachment(file.getFilename(), file.getFiledata()));
		}
		for (AttachImagesContent image : mail.getAttachimagecontent()) {
			message.getAttachment().add(attachment(image.getFilename(), image.getFiledata()));
		}
		if (mail.getIcscalendar() != null) {
			message.getAttachment().add(attachment("invite.ics", invite(mail.getIcscalendar(), message.getMessageid())));
		}
		deliver(receivers, message);
		result.setStatus("0");
		result.setMessage("Sent to " + receivers.size() + " receiver(s)");
		return result;
	}

	private static synchronized void deliver(List<String> receivers, ReceiveEmailObjectDataResponseType message) {
		for (String receiver : receivers) {
			UNREAD.computeIfAbsent(receiver, k -> new ArrayList<>()).add(message);
		}
	}

	/** A user's messages not read before; reading marks them read. */
	private static synchronized List<ReceiveEmailObjectDataResponseType> unread(String username) {
		List<ReceiveEmailObjectDataResponseType> messages = UNREAD.remove(username);
		return messages == null ? new ArrayList<>() : messages;
	}

	private static ReceiveEmailAttachBytesDataResponseType attachment(String filename, byte[] bytes) {
		ReceiveEmailAttachBytesDataResponseType attachment = new ReceiveEmailAttachBytesDataResponseType();
		attachment.setFilename(filename);
		attachment.setFilebytes(bytes);
		return attachment;
	}

	private static byte[] invite(IcsCalendar calendar, String uid) {
		DateStart start = calendar.getDtstart();
		DateEnd end = calendar.getDtend();
		StringBuilder ics = new StringBuilder();
		line(ics, "BEGIN", "VCALENDAR");
		line(ics, "VERSION", "2.0");
		line(ics, "METHOD", "REQUEST");
		line(ics, "BEGIN", "VEVENT");
		line(ics, "UID", uid);
		line(ics, "DTSTART", start.getYear() + start.getMonth() + start.getDay() + "T" + start.getHours() + start.getMinute() + start.getSecond());
		line(ics, "DTEND", end.getYear() + end.getMonth() + end.getDay() + "T" + end.getHours() + end.getMinute() + end.getSecond());
		line(ics, "SUMMARY", calendar.getSummary());
		line(ics, "LOCATION", calendar.getLocation());
		line(ics, "DESCRIPTION", calendar.getDescription());
		line(ics, "CATEGORIES", calendar.getCategories());
		line(ics, "PRIORITY", calendar.getPriority());
		line(ics, "ORGANIZER", calendar.getMailto() == null ? null : "mailto:" + calendar.getMailto());
		line(ics, "END", "VEVENT");
		line(ics, "END", "VCALENDAR");
		return ics.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void line(StringBuilder ics, String name, String value) {
		if (value != null) {
			ics.append(name).append(':').append(value).append("\r\n");
		}
	}

	/** The ReceiveEmailOperation port: PostBox asks only for unread mail. */
	@WebService(endpointInterface = "thailife.email.oper.ReceiveEmailOperation")
	public static class Receive implements ReceiveEmailOperation {

		public ReceiveEmailObjectDataResponse receiveEmailMessageObject(ReceiveEmailObjectData request) {
			ReceiveEmailObjectDataResponse response = new ReceiveEmailObjectDataResponse();
			response.getEmailobject().addAll(unread(request.getUsername()));
			return response;
		}
	}
}
