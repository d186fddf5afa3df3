/*
 * Sends one test mail with a text body and one file attachment through a PostMan bound to a fixed
 * mail host. It exits with status 0 on success and 1 after printing the stack trace of any
 * failure.
 */
package utility.mail;

import java.util.Vector;

import manit.M;

public class TestSendEmail {
	public TestSendEmail() {
	}

	public static void main(String args[]) {
		Vector receiver = new Vector();
		Vector ccreceiver = new Vector();
		receiver.add("user1@corp.example");

		try {
			TLMail mail = new TLMail();
			mail.setSender("user2@corp.example");
			mail.setSubject("Hello Google From TestPostMan " + M.sysdate() + " " + M.systime());
			mail.setContent("Test Hello Google From TestPostMan ");
			// These replace the empty vectors that the no-argument constructor put in place.
			mail.setAllCCReceivers(ccreceiver);
			mail.setAllReceivers(receiver);
			mail.attachFile("/home/user1/TestDocument.odt");

			AttachImage iml = new AttachImage();
			iml.setFilePath("/usr/share/backgrounds/Berries.jpg");
			iml.setFileName("Berry.jpg");
			PostMan pm = new PostMan("mail.corp.example");
			pm.sendMail(mail);
			System.exit(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);

		}
	}

}
