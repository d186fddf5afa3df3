/*
 * Builds a single SendEmailData request by hand and submits it through the send-email service
 * port, as a runnable example of that service. main creates an instance and calls send, which
 * fills one shared request object with a sender, one recipient, a subject, HTML-style content, a
 * file attachment, an inline image and a calendar invitation. Only then does it make the one
 * sendEmail call. The two files are read from the working directory into byte arrays that travel
 * inside the request itself. The service's status and message are printed afterwards.
 */
import com.thailife.emailservice.AttachFile;
import com.thailife.emailservice.AttachImagesContent;
import com.thailife.emailservice.DateEnd;
import com.thailife.emailservice.DateStart;
import com.thailife.emailservice.FromEmail;
import com.thailife.emailservice.IcsCalendar;
import com.thailife.emailservice.SendEmailData;
import com.thailife.emailservice.SendEmailDataResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import thailife.email.oper.SendEmailOperation;
import thailife.email.oper.SendEmailOperationService;

public class EmailSendClient {

    public static void main(String[] args) {
        EmailSendClient client = new EmailSendClient();
        client.send();
    }

    private void send() {
        // The port is obtained before anything is built, so a failure to create the service client
        // ends the run before any file is read.
        SendEmailOperation emailClient = new SendEmailOperationService().getSendEmailOperationPort();
        System.out.println("Start Send" );
        
        SendEmailData mail = new SendEmailData();
        // Recipients are plain address strings, unlike the sender, which is an object with an
        // address and a display name.
        String to    = "user1@company.example";
        
        // FROM
        FromEmail from = new FromEmail();
        from.setFrom("webmaster@company.example");
        from.setPersonal("webmaster");
        mail.getFrom().add(from); 
        
        // TO
        mail.getTo().add(to); 
        
        // SUBJECT
        mail.setSubject("Testing Subject TLS ทดสอบ 123456"+System.currentTimeMillis());
         
        // CONTENT
        mail.setContent("To you,<br> ทดสอบภาษาไทย 123456 Test(#[]) \n<br> New line");

        // ATTACH FILE
        String fileName = "plan.xls";
        // The relative name is resolved against the process's working directory.
        File file = new File(fileName) ;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The buffer is sized from the file's length taken before reading, and the cast to int
        // limits this to files under 2 GiB.
        byte[] fileByte = new byte[(int)file.length()];
        try {
            fis.read(fileByte);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }  
        // The attachment carries the same relative name used to open the file, together with the
        // bytes read above.
        AttachFile attachFile = new AttachFile();
        attachFile.setFilename(fileName);
        attachFile.setFiledata(fileByte);
        mail.getAttachfile().add(attachFile);
        
        // INLINE IMAGE
        fileName = "test.png" ;
        file = new File(fileName) ;
        // fis is reset to null so that a failed open of the image cannot leave the previous,
        // already closed stream in place.
        fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        fileByte = new byte[(int)file.length()];
        try {
            fis.read(fileByte);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }  
        // Inline images go in attachimagecontent rather than attachfile, which keeps them apart
        // from ordinary attachments.
        AttachImagesContent inlineImage = new AttachImagesContent();
        inlineImage.setFilename(fileName);
        inlineImage.setFiledata(fileByte);
        mail.getAttachimagecontent().add(inlineImage);
        
        // ICS CALENDAR
        IcsCalendar calendar = new IcsCalendar();
        calendar.setCategories("Meeting");
        calendar.setDescription("This the description of the meeting.");
        // Start and end are separate types whose fields are all strings, one per component from
        // year to second; here the event runs for two hours, 13:30 to 15:30, on the same day.
        DateStart dtstart = new DateStart();
        dtstart.setYear("2014");
        dtstart.setMonth("12");
        dtstart.setDay("22");
        dtstart.setHours("13");
        dtstart.setMinute("30");
        dtstart.setSecond("00");
        calendar.setDtstart(dtstart);
        DateEnd dtend = new DateEnd();
        dtend.setYear("2014");
        dtend.setMonth("12");
        dtend.setDay("22");
        dtend.setHours("15");
        dtend.setMinute("30");
        dtend.setSecond("00");
        calendar.setDtend(dtend);
        calendar.setLocation("TL 1/1 Floor 13 Room 2");
        // mailto is set explicitly here, whereas PostMan.sendGoogleMail overwrites it with the
        // sender's address.
        calendar.setMailto("user1@company.example");
        calendar.setPriority("5");
        calendar.setSummary("The summary");
        mail.setIcscalendar(calendar);
        
        // One blocking call carries the whole request; status "0" is the value that both this code
        // and PostMan treat as success.
        SendEmailDataResponse result = emailClient.sendEmail(mail);
        if ( result.getStatus().equals("0") ) {
            System.out.println("Send " + result.getMessage() + " > " + result.getStatus());
        }
        else {
            System.out.println("Send " + result.getMessage() + " > " + result.getStatus());
        }
    }

   
}
