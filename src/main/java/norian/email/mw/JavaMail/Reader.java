/*
 * Parses a saved mail file into a Message tree; getInstance hands out one shared, stateless Reader
 * created on the first call.
 */
package norian.email.mw.JavaMail;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;
import norian.email.IMessage;

/**
 * Reads a saved internet mail (.eml, RFC 822 with MIME parts) through Jakarta Mail.
 */
public class Reader
{
	static Reader reader;
	public static Reader getInstance()
	{
		if(reader == null)
		{
			reader = new Reader();
		}
		return reader;
	}

	/**
	 * The whole file is read before it is closed; parts are written to files only when their
	 * content is asked for.
	 */
	public IMessage read(File file) throws Exception
	{
		// Each read gets its own Session with empty Properties, since none are needed just to
		// parse a file.
		Session session = Session.getInstance(new Properties());
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try
		{
			return new Message(new MimeMessage(session, is));
		}
		finally
		{
			is.close();
		}
	}
}
