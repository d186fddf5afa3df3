/*
 * Checks SimpleReceiver against a GreenMail POP3 server that every test starts and stops. One
 * message is delivered to a mailbox, and receive fetches it. The test then reads both what was
 * printed to the captured System.out and the attachment saved to the file tmp in the working
 * directory.
 */
package utility.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** SimpleReceiver against a POP3 server in this JVM. */
public class SimpleReceiverTest {

	private final GreenMail mailServer = new GreenMail(ServerSetupTest.POP3);
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream console = System.out;

	@Before
	public void start() {
		mailServer.start();
		// The test relies on SimpleReceiver taking its POP3 port from this property, because
		// GreenMail's test setup does not listen on the standard port.
		System.setProperty("mail.pop3.port", String.valueOf(ServerSetupTest.POP3.getPort()));
		// With autoflush on, every println reaches the buffer before the assertions read it.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void stop() {
		// Restored first, so later tests print to the real console again.
		System.setOut(console);
		mailServer.stop();
		// delete just gives false when no tmp file was saved, so this never fails a test.
		new File("tmp").delete();
	}

	@Test
	public void receivePrintsTheMessageAndSavesTheTextAttachment() throws Exception {
		MimeMessage message = new MimeMessage((Session) null);
		message.setFrom(new InternetAddress("sender@company.example"));
		message.setRecipients(Message.RecipientType.TO, "reader@company.example");
		message.setSubject("Inbox check");
		Date sent = new Date();
		message.setSentDate(sent);
		MimeBodyPart text = new MimeBodyPart();
		text.setText("Body of the mail");
		MimeBodyPart attachment = new MimeBodyPart();
		// The Thai text in UTF-8 checks that the saved bytes keep the charset and are not
		// rewritten in another encoding.
		attachment.setText("Attached notes ทดสอบภาษาไทย ทดสอบภาษาไทย", "UTF-8");
		attachment.setFileName("notes.txt");
		attachment.setDisposition(Part.ATTACHMENT);
		message.setContent(new MimeMultipart(text, attachment));
		// setUser ties the address to the login reader and secret that receive uses below.
		mailServer.setUser("reader@company.example", "reader", "secret").deliver(message);

		SimpleReceiver.receive("localhost", "reader", "secret");

		String out = printed.toString();
		// The null stands where a sender name would be, because the From address was set without
		// one.
		assertTrue(out, out.contains(">>FROM: null : sender@company.example"));
		assertTrue(out, out.contains(">>SUBJECT: Inbox check"));
		// Date.toString has only second precision, so the milliseconds lost in the mail header do
		// not break the match.
		assertTrue(out, out.contains(">>SENT DATE: " + sent));
		assertTrue(out, out.contains(">> Body of the mail"));
		assertEquals("Attached notes ทดสอบภาษาไทย ทดสอบภาษาไทย", new String(Files.readAllBytes(new File("tmp").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void missingArgumentsPrintUsage() {
		// Only the host is given, without the user and password that receive needs.
		SimpleReceiver.main(new String[] {"localhost"});
		assertTrue(printed.toString().contains("Usage: utility.mail.SimpleReceiver"));
	}
}
