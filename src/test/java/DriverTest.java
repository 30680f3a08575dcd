/*
 * Tests drive the Swing window from Driver end to end and check the blog file it edits. Each test
 * first copies ../blog.html into the working directory. It then starts the program through main
 * and fills the two text fields and clicks the button on the event dispatch thread. Finally it
 * checks the window state and the copied file. Disposing every frame after each test lets the next
 * start build a fresh window.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs in target/ (Surefire's workingDirectory) on a copy of the shipped blog.html
public class DriverTest
{
	/**
	 * Relative path, so it resolves against the working directory, while ../blog.html stays
	 * untouched as the expected baseline.
	 */
	private static final File BLOG = new File("blog.html");

	@Before
	public void copyBlog() throws Exception
	{
		// REPLACE_EXISTING restores the file before each test, since tests add posts to it or
		// delete it.
		Files.copy(Paths.get("../blog.html"), BLOG.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@After
	public void closeWindows() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				for(Frame f : Frame.getFrames())
				{
					f.dispose();
				}
			}
		});
	}

	// Starts the program as main does and waits until its window is built
	private static Component[] start() throws Exception
	{
		Driver.main(new String[0]);
		// An empty task: invokeAndWait returns only after every event queued ahead of it has run.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});
		// Index order is relied on here and in post: 0 title label, 1 title field, 2 body label, 3
		// body field, 4 button.
		return Driver.frame.getContentPane().getComponents();
	}

	// Fills both fields and clicks "Add to Blog"
	private static void post(final String title, final String body) throws Exception
	{
		final Component[] c = start();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				((JTextField) c[1]).setText(title);
				((JTextField) c[3]).setText(body);
				((JButton) c[4]).doClick();
			}
		});
	}

	@Test
	public void startOpensWindowWithFieldsAndButton() throws Exception
	{
		Component[] c = start();
		assertTrue(Driver.frame.isShowing());
		assertEquals("Frame Example", Driver.frame.getTitle());
		assertEquals("Title", ((JLabel) c[0]).getText());
		assertTrue(c[1] instanceof JTextField);
		assertEquals("Body", ((JLabel) c[2]).getText());
		assertTrue(c[3] instanceof JTextField);
		assertEquals("Add to Blog", ((JButton) c[4]).getText());
	}

	@Test
	public void postsLandEscapedBeneathMarkerNewestFirst() throws Exception
	{
		post("First", "one");
		// A successful post disposes the window, so it is no longer displayable.
		assertFalse(Driver.frame.isDisplayable());
		post("<b> & \"q\" 'a'", "second");
		assertFalse(Driver.frame.isDisplayable());
		List<String> lines = Files.readAllLines(Paths.get("../blog.html"));
		// Expected lines put the posts straight after the marker, newest first, with < > & " '
		// escaped as entities.
		lines.addAll(lines.indexOf("<!-- BlogPostHere -->") + 1, Arrays.asList(
			"<h4>&lt;b&gt; &amp; &quot;q&quot; &#39;a&#39;</h4>", "<p>second</p>",
			"<h4>First</h4>", "<p>one</p>"));
		assertEquals(lines, Files.readAllLines(BLOG.toPath()));
	}

	@Test
	public void emptyFieldChangesNothingAndKeepsWindowOpen() throws Exception
	{
		// Raw bytes are compared so that even a whitespace change fails the test.
		byte[] before = Files.readAllBytes(BLOG.toPath());
		post("", "body");
		assertTrue(Driver.frame.isDisplayable());
		post("title", "");
		assertTrue(Driver.frame.isDisplayable());
		assertArrayEquals(before, Files.readAllBytes(BLOG.toPath()));
	}

	@Test
	public void missingBlogKeepsWindowOpenAndCreatesNoFile() throws Exception
	{
		// The delete must succeed, and the post must not recreate the file.
		assertTrue(BLOG.delete());
		post("title", "body");
		assertTrue(Driver.frame.isDisplayable());
		assertFalse(BLOG.exists());
	}
}
