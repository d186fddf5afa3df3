/*
 * Fetches a user's unread mail once, at construction, through the receive-email service, and later
 * turns each returned item into a GMessage. The constructor sends the username with the unread
 * flag set and keeps the whole response in allUnreadMail. receiveAllMessage only reads that stored
 * response and makes no further service call.
 */
package utility.mail;

import com.thailife.emailreceive.ReceiveEmailObjectData;
import com.thailife.emailreceive.ReceiveEmailObjectDataResponse;
import com.thailife.emailreceive.ReceiveEmailObjectDataResponseType;

import thailife.email.oper.ReceiveEmailOperation;
import thailife.email.oper.ReceiveEmailOperationService;

public class PostBox{
	ReceiveEmailObjectDataResponse allUnreadMail ;

	/**
	 * Exceptions from the service call are printed and swallowed, which leaves allUnreadMail null,
	 * so receiveAllMessage needs this call to have succeeded.
	 */
	public PostBox(String username){
		try {
			ReceiveEmailOperation receiveEmailClient =new ReceiveEmailOperationService().getReceiveEmailOperationPort();
			ReceiveEmailObjectData emailObject = new ReceiveEmailObjectData();
			emailObject.setUsername(username);
			emailObject.setIsunread(true);
			allUnreadMail = receiveEmailClient.receiveEmailMessageObject(emailObject);
			System.out.println("Result Size :" + allUnreadMail.getEmailobject().size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public GMessage[] receiveAllMessage() throws Exception{
		// The array is sized from the same list the loop walks, so count ends exactly at its
		// length; an empty result gives an empty array.
		GMessage gMessage[] = new GMessage[allUnreadMail.getEmailobject().size()];
		int count = 0;
		for (ReceiveEmailObjectDataResponseType res : allUnreadMail.getEmailobject()) {
			gMessage[count++] = new GMessage(res);
		}

		return gMessage;
	}
}
