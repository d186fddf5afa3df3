/*
 * Command-line POP3 reader that connects with a host, user and password, opens INBOX read-only and
 * prints each message's sender, subject, sent date and body to standard output. main only unpacks
 * the three arguments and calls receive. receive owns the Store and the Folder and closes both in
 * its finally block, while printMessage handles one message and descends one level into multipart
 * bodies. Plain-text attachments are written through FileUtil.save to a file named tmp, which each
 * such part overwrites. Errors are printed rather than propagated, and one bad message does not
 * stop the loop.
 */
package utility.mail;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;

public class SimpleReceiver {

 public static void main(String[] args) {
        String host = null;
        String username = null;
        String password = null;

        // Fewer than three arguments throw ArrayIndexOutOfBoundsException here, which the catch
        // turns into the usage line; the password itself is never echoed.
        try {
            host     = args[0];
            username = args[1];
            password = args[2];
            System.out.println("host =" + host + " user =" + username + " password =****");
            receive(host, username, password);
        } catch (Exception err) {
            System.out.println("Usage: utility.mail.SimpleReceiver [popServer] [popUser] [popPassword]");
        }

    }

    public static void receive(String host, String username, String password) {
        Store store = null;
        Folder folder = null;
        try {
            Properties props = System.getProperties();
            // getDefaultInstance returns a shared session built from the system properties, so
            // mail settings passed with -D on the command line take effect.
            Session session = Session.getDefaultInstance(props, null);
            store    = session.getStore("pop3");
            store.connect(host, username, password);
            System.out.println("connected...\n");

            // The default folder is only checked for null and then replaced by INBOX, the only
            // folder POP3 provides.
            folder = store.getDefaultFolder();
            if (folder == null) {
                throw new Exception("No default folder");
            }

            folder = store.getFolder("INBOX");
            if (folder == null) {
                throw new Exception("No POP3 INBOX");
            }

            // READ_ONLY leaves the messages on the server unchanged, and close(false) in the
            // finally block expunges nothing.
            folder.open(Folder.READ_ONLY);
            Message[] msgs = folder.getMessages();
            int inboxCount = msgs.length;
            System.out.println("Inbox mail count ="+ inboxCount);
            
            System.out.println("-----------------------------------------------------------------------------\n");
            // Messages are numbered from 0 in the printout, matching their index in msgs.
            for (int i = 0; i < msgs.length; i++) {
            	System.out.println("["+i+"]");
                printMessage(msgs[i]);
                System.out.println("-----------------------------------------------------------------------------\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (store != null) {
                    store.close();
                }
                if (folder != null) {
                    folder.close(false); 
                }
            } catch (Exception ex) {
            }
        }
    }

    public static void printMessage(Message m) {
        try {
            // Only the first From address is used; a message with no From header throws here and
            // is reported by the catch below, and the caller's loop goes on.
            String name = ((InternetAddress)(m.getFrom()[0])).getPersonal();
            String address = ((InternetAddress)(m.getFrom()[0])).getAddress();
            // When the address has no display name, getPersonal returns null and the line reads
            // "null : address".
            String from = name + " : " + address;
            System.out.println( ">>FROM: " + from);
            String subject = m.getSubject();
            System.out.println( ">>SUBJECT: " + subject);
            System.out.println(">>SENT DATE: " + m.getSentDate());
            Part part = m;
            Object o = part.getContent();
            if (o instanceof Multipart) {
                System.out.println("==== [Multipart Message] ====");
                
                Multipart mp = (Multipart)o;
                for (int i = 0, n = mp.getCount(); i < n; i++) {
                    Part p = mp.getBodyPart(i);
                    // A part with no disposition is treated as inline body text and printed
                    // through its content object. A part with a disposition counts as an
                    // attachment: text/plain is saved, image/gif is only announced, and any other
                    // type is skipped.
                    if (p.getDisposition() == null) {
                        System.out.println(">> " + p.getContent());
                    }else{
                    	String mimetype = p.getContentType();
                    	if (mimetype.startsWith("text/plain")) {
                            FileUtil.save(p, "tmp") ;
                    	}else if (mimetype.startsWith("image/gif")) {
                            System.out.println("== [image/gif] ==");
                        }
                    }
                }
                System.out.println("=============================");
            } else {
            	// For a single-part message, only text/plain and text/html bodies are printed,
            	// line by line from the raw stream and decoded with the platform default charset;
            	// any other type shows just its content type.
            	String mimetype = m.getContentType();
                System.out.println(">>>CONTENT TYPE: " + mimetype);
                if (mimetype.startsWith("text/plain") || mimetype.startsWith("text/html")) {
                    InputStream input =  part.getInputStream();
                    BufferedReader reader = new BufferedReader( new InputStreamReader(input));
                    String str = null;
                    for(str = reader.readLine(); str != null; str = reader.readLine()){
                        System.out.println(">>" + str);
                    }
                    reader.close();
                }
            }
        } catch (Exception ex) {
        	System.out.println("error exception...");
            ex.printStackTrace();
        }
    }
  
}
