/*
 * Sends one mail from a single command-line argument of the form subject;receivers;content with an
 * optional fourth attachment path. Receivers are comma-separated: the first becomes the To address
 * and the rest go to CC. The exit status is 1 for bad input, 0 after sending and 2 if building or
 * sending fails.
 */
package utility.mail;

import java.io.File;
import java.util.Vector;

public class iSendMail {
    private String sender = "iproc@corp.example";

    public static void main(String[] args) {
        if (args.length < 1) {
            System.out.println("iSendMail <Subject,Receiver,Content>");
            System.exit(1);
        }
        new iSendMail(args[0]);

    }

    public iSendMail(String args) {
        int helper = 0;
        String attachFile = null;
        File file = null;
        boolean checkFile = false;
        System.out.println(args);
        // The fields are split on ";" even though the usage text says commas, and split drops
        // trailing empty fields, so "s;a@x;body;" counts as three fields.
        String[] element = args.split(";");

        int fieldNum = element.length;
        System.out.println(fieldNum);
        switch (fieldNum) {
            case 3:

                if (helper != 0) {
                    attachFile = element[3];
                }
                break;
            case 4: {
                file = new File(element[3]);
                // A missing path or a directory leaves attachFile null, and the mail is then sent
                // without an attachment rather than failing.
                checkFile = file.exists() && !file.isDirectory();
                if (checkFile) {
                    attachFile = element[3];
                }
                break;
            }
            default:
                System.out.println("iSendMail <Subject,Receiver,Content>");
                System.exit(1);
                break;
        }

        String Subject = element[0];
        String Content = element[2];
        // first address is the main receiver, the rest go to CC
        String[] receiver = element[1].split(",");
        int receiverSize = receiver.length;
        Vector toReceiver = new Vector();
        Vector ccReceiver = new Vector();

        toReceiver.add(receiver[0]);
        for (int i = 1; i < receiverSize; i++) {
            ccReceiver.add(receiver[i]);
        }

        System.out.println("fieldNum=" + fieldNum);
        try {
            TLMail mail = new TLMail();
            mail.setSender(sender);
            mail.setSubject(Subject);
            mail.setContent(Content);
            mail.setAllReceivers(toReceiver);
            mail.setAllCCReceivers(ccReceiver);
            // Only the four-field form ever attaches a file.
            if (fieldNum == 4 && attachFile != null) {
                mail.attachFile(attachFile);
            }
            PostMan pm = new PostMan("mail.corp.example");
            pm.sendMail(mail);
            System.out.println("Send Mail");
            System.exit(0);
        } catch (Exception ex) {
            System.out.println("error " + ex.getMessage());
            System.exit(2);
        }
    }

}
