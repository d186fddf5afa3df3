/*
 * Stand-alone program that sends one fixed HTML notice from a set sender to five TO addresses,
 * with an empty CC list, through a PostMan on a named host. It reports the outcome as the process
 * exit status: 0 after sendMail returns, and 1 after any exception, whose stack trace is printed
 * first.
 */
package utility.mail;

import java.util.Vector;

public class ConfirmGoogleMail {
	
	public static void main(String[] args){
		Vector to = new Vector();
		Vector cc = new Vector();
		to.add("user2@company.example");
		to.add("itmanager@company.example");
		to.add("user3@company.example");
		to.add("user4@company.example");
		to.add("user5@company.example");
		
		try{
			TLMail mailObj = new TLMail();
			mailObj.setSender("user3@company.example");
			mailObj.setSubject("Confirm Mail Sender (Google Mail)");
			StringBuilder sbMsg = new StringBuilder();
			sbMsg.append("Dear all,<br>");
			sbMsg.append("We have already change e-mail gateway(mail sent from applications)<br>");
			sbMsg.append("to google mail.<br><br>");
			sbMsg.append("Best Regard<BR>");
			sbMsg.append("Sample Sender");
			mailObj.setContent(sbMsg.toString());
			mailObj.setAllCCReceivers(cc);
			mailObj.setAllReceivers(to);
			PostMan post = new PostMan("mail.company.example");
			post.sendMail(mailObj);
			System.exit(0);
		} catch(Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
