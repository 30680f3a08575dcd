/*
 * A Swing window takes a post title and body and, when both are non-empty, inserts them
 * HTML-escaped into blog.html after each line containing "BlogPostHere", then closes. main builds
 * the frame on the event dispatch thread and keeps it in the static frame field, which the button
 * handler disposes after a successful write.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Driver extends JFrame
{


	private static final long serialVersionUID = 1L;
	private JTextField title = new JTextField(30);
	private JTextField body = new JTextField(30);
	JButton addPost = new JButton("Add to Blog");
	static Driver frame;
	
	
	public static void main(String [] args) throws IOException
	{
		//Build the window on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				frame = new Driver();
			}
		});
	}
	
	protected Driver()
	{
		//Main App Window
		setTitle("Frame Example" );
		setSize( 400, 200 );
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		setLocationRelativeTo( null );

		prepareComponents();

		setVisible( true );
	}
	
	private void prepareComponents()
	{
		// This holds because main creates the frame inside invokeLater; it is checked only when
		// assertions are enabled.
		assert SwingUtilities.isEventDispatchThread();
		
	    setLayout(new FlowLayout(FlowLayout.CENTER));
		
		//Set up label 1
		final JLabel label = new JLabel("Title");
		//Put it into the JFrame
		add(label);
		//Put it into the JFrame
		add(title);
		
		//Set up label 2
		final JLabel label2 = new JLabel("Body");
		add(label2);
		add(body);
		
		addPost.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A click with either field empty does nothing; if the file cannot be read or
				// written, the trace is printed and the window stays open.
				if(!getPostTitle().equals("") && !getBody().equals(""))
				{
					try 
					{
						writeToFile(getPostTitle(), getBody());
						frame.dispose();
					} 
					catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}
			}
		});
		
		add(addPost);
	}
	
	public String getPostTitle()
	{
		return title.getText();
	}
	
	public String getBody()
	{
		return body.getText();
	}
	
	/**
	 * The whole file is read into memory before FileWriter reopens it, because opening it
	 * truncates it; with no marker line the file is rewritten unchanged.
	 */
	public static void writeToFile(String title, String body) throws IOException
	{
		Scanner s = new Scanner(new File("blog.html"));
		ArrayList <String> list = new ArrayList<String>();
		String line = "";
		while(s.hasNextLine())
		{
			line = s.nextLine();
			list.add(line);
			// Every marker line gets its own copy of the post directly below it, so a newer post
			// lands above older ones.
			if(line.contains("BlogPostHere"))
			{
				list.add("<h4>"+escapeHtml(title)+"</h4>");
				list.add("<p>"+escapeHtml(body)+"</p>");
			}
		}
		s.close();
		
		System.out.println(list);
		
		//rewrite the file
		FileWriter writer = new FileWriter("blog.html");
		
		try
		{
			for(String str : list)
			{
				writer.write(str +"\n");
			}
		}
		finally
		{
			//close it even when a write fails
			writer.close();
		}
		
	}
	
	/**
	 * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, so typed text cannot become
	 * markup.
	 */
	private static String escapeHtml(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
