/*
 * Drives the mail classes end to end against the e-mail web service that startService publishes
 * once for the whole class and stopService shuts down. PostMan sends a TLMail, and PostBox, built
 * for one address, fetches what that address received. The command-line programs iSendMail and
 * EmailSendClient run in child JVMs, and the test checks their exit codes and the mail they left.
 * Each test uses its own addresses, because the service keeps every mailbox for as long as the
 * class runs, and reading a mailbox empties it.
 */
package utility.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import thailife.email.oper.EmailServiceStub;

/** The jobs that reach the e-mail web service, against the stand-in started in this JVM. */
public class ServiceJobsTest {

	/**
	 * Kept between the class hooks so that every published endpoint can be stopped, which frees
	 * its port for the next run.
	 */
	private static List<Endpoint> service;

	/**
	 * Gives every test a new empty folder that is removed afterwards; run also uses it as the
	 * child JVM's working directory.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startService() {
		service = EmailServiceStub.start();
	}

	@AfterClass
	public static void stopService() {
		for (Endpoint endpoint : service) {
			endpoint.stop();
		}
	}

	@Test
	public void postManSendsEverythingAndPostBoxReadsItBack() throws Exception {
		// a location holding '@' is read through MasicInputStream, the image through FileInputStream
		File file = write("plan@2558.txt", "plan data");
		File image = write("logo.png", "png bytes");
		TLMail mail = new TLMail();
		mail.setSender("sender@company.example");
		mail.setSubject("Monthly plan");
		mail.setContent("See the plan");
		mail.addReceiver("to@company.example");
		mail.addCCReceiver("cc@company.example");
		mail.addBccReceiver("bcc@company.example");
		mail.attachFile(file.getPath(), "plan.txt");
		// a /proc file reports no bytes available, yet holds some
		mail.attachFile("/proc/version", "version.txt");
		AttachImage inline = new AttachImage();
		inline.setFilePath(image.getPath());
		inline.setFileName("logo.png");
		inline.setImageTitle("Logo");
		mail.attachInlineImage(inline);
		// The test expects the Buddhist-era start 25580825103000 to reach the invite as DTSTART
		// 20150825T103000, so the year 2558 arrives as 2015, which is 543 less.
		mail.setInvitation("Meeting", "Plan review", "25580825103000", "25580825120000", "Room 8", "Agenda");

		// The one-argument form; the refusal test below uses the form that also takes a content
		// type.
		new PostMan().sendMail(mail);

		// The Bcc address gets the same single message as To and Cc. The service appends
		// attachments in a fixed order (files in the order attached, then inline images, then the
		// invite), and that order gives the indexes 0 to 3 used below.
		for (String address : new String[] {"to@company.example", "cc@company.example", "bcc@company.example"}) {
			GMessage[] messages = new PostBox(address).receiveAllMessage();
			assertEquals(1, messages.length);
			assertEquals("sender@company.example", messages[0].getFrom());
			assertEquals("Monthly plan", messages[0].getSubject());
			assertEquals("See the plan", messages[0].getContent());
			List<GAttachFile> files = messages[0].getAttachFile();
			assertEquals("plan.txt", files.get(0).getFileName());
			assertArrayEquals(Files.readAllBytes(file.toPath()), files.get(0).getFileBytes());
			// Comparing with Files.readAllBytes checks that the whole file arrived and not only
			// what available() reported.
			assertArrayEquals(Files.readAllBytes(Paths.get("/proc/version")), files.get(1).getFileBytes());
			assertEquals("logo.png", files.get(2).getFileName());
			assertArrayEquals(Files.readAllBytes(image.toPath()), files.get(2).getFileBytes());
			String invite = new String(files.get(3).getFileBytes(), StandardCharsets.UTF_8);
			assertTrue(invite, invite.contains("DTSTART:20150825T103000"));
			// The organizer is expected to be the sender, although the invitation call passes no
			// organizer address.
			assertTrue(invite, invite.contains("ORGANIZER:mailto:sender@company.example"));
		}
	}

	@Test
	public void refusedAddressThrowsTheServiceMessage() throws Exception {
		TLMail mail = new TLMail();
		mail.addReceiver("not an address");
		try {
			new PostMan().sendMail(mail, "text/html");
			// fail throws AssertionError, which is not an Exception, so the catch below cannot
			// swallow it.
			fail("a refused address must throw");
		} catch (Exception e) {
			// The service refuses the address with a message that names it; the test requires
			// PostMan to carry that text into the exception it throws.
			assertTrue(e.getMessage(), e.getMessage().contains("not an address"));
		}
	}

	@Test
	public void iSendMailSendsToCcAndFileAndExitsOnErrors() throws Exception {
		File file = write("report.txt", "report");
		// A single argument with semicolon-separated fields: subject, comma-separated addresses,
		// content and file path. Both listed addresses are expected to receive the mail. The child
		// JVM's mail shows up in PostBox here, so it reaches the service published in this JVM.
		assertEquals(0, run("utility.mail.iSendMail", "Report;boss@company.example,peer@company.example;Done;" + file.getPath()));
		assertEquals(1, new PostBox("boss@company.example").receiveAllMessage().length);
		GMessage cc = new PostBox("peer@company.example").receiveAllMessage()[0];
		assertEquals("Done", cc.getContent());
		assertEquals("report.txt", ((GAttachFile) cc.getAttachFile().get(0)).getFileName());

		// Only subject and addresses are given, and the test expects exit code 1.
		assertEquals(1, run("utility.mail.iSendMail", "Report;boss@company.example"));
		// All fields are given, but the address is refused by the service, and the test expects
		// exit code 2.
		assertEquals(2, run("utility.mail.iSendMail", "Report;not an address;Done"));
	}

	@Test
	public void emailSendClientSendsFileImageAndInvite() throws Exception {
		File plan = write("plan.xls", "plan sheet");
		write("test.png", "png bytes");
		// With the temporary folder as its working directory, the client is expected to find
		// plan.xls and test.png there, which the byte check below relies on.
		assertEquals(0, run("EmailSendClient"));
		GMessage[] messages = new PostBox("user1@company.example").receiveAllMessage();
		List<GAttachFile> files = messages[0].getAttachFile();
		assertEquals(Arrays.asList("plan.xls", "test.png", "invite.ics"),
				Arrays.asList(files.get(0).getFileName(), files.get(1).getFileName(), files.get(2).getFileName()));
		assertArrayEquals(Files.readAllBytes(plan.toPath()), files.get(0).getFileBytes());
	}

	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Runs a main class in its own JVM, in the temporary folder, and gives its exit code. */
	private int run(String... mainAndArgs) throws Exception {
		// Uses the same java binary and class path as this JVM, so the child sees the same
		// classes.
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(mainAndArgs));
		// Output is merged and thrown away so the child never blocks on a full pipe; waitFor gives
		// back its exit code.
		return new ProcessBuilder(command).directory(folder.getRoot())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}
}
