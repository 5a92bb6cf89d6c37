/*
 * Each test copies the exemple folder, without its resultats.csv, into a temporary folder, may
 * override project properties and opens a Controller on it. It then drives the real widgets by
 * sending Selection events to visible buttons found by their text. Results are read back from
 * resultats.csv in that folder. One Display serves all tests, and the hub is closed after each
 * one. Media tests pump the event loop until the browser reports a playback position.
 */
package experimentation;

import static org.junit.Assert.*;

import datas.Feature;
import datas.Langage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example projects through the hub's and the screens' own widgets.
 */
public class ExperimentationTest {
	/**
	 * SWT allows one Display per thread, so it is created once for the class.
	 */
	static Display display;
	Controller controller;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void createDisplay(){
		display = new Display();
	}

	@After
	public void closeHub(){
		// Closing the hub shell also fires the manager's close listener, which disposes the
		// displayer's screens.
		if(controller != null)
			controller.getShell().close();
	}

	/* copies exemple/ to the temporary folder, changes the project's settings and opens it */
	void open(String project, String... settings) throws Exception {
		// Closed first so a test can open projects repeatedly in a loop.
		closeHub();
		for(File f : new File("exemple").listFiles()){
			// Skipped so each test starts without a results file.
			if(!f.getName().equals("resultats.csv"))
				Files.copy(f.toPath(), new File(folder.getRoot(), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File file = new File(folder.getRoot(), project);
		Properties p = new Properties();
		try(InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
			p.load(in);
		}
		// Settings come as key, value pairs, for example "diffusion", "1".
		for(int i = 0; i < settings.length; i += 2)
			p.setProperty(settings[i], settings[i+1]);
		try(FileOutputStream out = new FileOutputStream(file)){
			p.store(out, null);
		}
		controller = new Controller(display, file.getPath());
	}

	List<String> results() throws Exception {
		return Files.readAllLines(new File(folder.getRoot(), "resultats.csv").toPath());
	}

	/* the visible control of that type and, for a button, with that text */
	static <T extends Control> T find(Class<T> type, String text){
		for(Shell shell : display.getShells()){
			T control = find(shell, type, text);
			if(control != null)
				return control;
		}
		return null;
	}

	static <T extends Control> T find(Composite parent, Class<T> type, String text){
		for(Control c : parent.getChildren()){
			// Visibility filters out the hidden screens, which may hold buttons with the same
			// text.
			if(type.isInstance(c) && c.isVisible() && (text == null || ((Button)c).getText().equals(text)))
				return type.cast(c);
			T found = c instanceof Composite ? find((Composite)c, type, text) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	static void click(String text){
		Button button = find(Button.class, text);
		assertNotNull(text, button);
		// Listeners run directly with no real click, so checkboxes are not toggled; tests set
		// their selection themselves.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Goes from the hub through the start screen's "Commencer", the given answers and a final
	 * "Terminer".
	 */
	static void run(String launch, String... answers){
		click(launch);
		click("Commencer");
		for(String answer : answers)
			click(answer);
		click("Terminer");
	}

	/**
	 * Runs pending events for ms milliseconds, sleeping 10 ms when idle so page loads and scripts
	 * progress.
	 */
	static void pump(long ms) throws Exception {
		long end = System.currentTimeMillis()+ms;
		while(System.currentTimeMillis() < end){
			if(!display.readAndDispatch())
				Thread.sleep(10);
		}
	}

	/* position of the media playing in the visible browser, -1 when paused */
	static double time(){
		// -1 also covers a page with no element m yet.
		return ((Number)find(Browser.class, null).evaluate("var m = document.getElementById('m'); return m && !m.paused ? m.currentTime : -1;")).doubleValue();
	}

	static void playing(double from) throws Exception {
		// Waits up to 100 rounds of 100 ms, about 10 seconds, for playback to reach from.
		for(int i = 0; i < 100 && time() < from; i++)
			pump(100);
		assertTrue(time() >= from);
	}

	@Test
	public void savedRunWritesHeaderOnceAndOneRowPerImage() throws Exception {
		open("projet.properties");
		find(Text.class, null).setText("Alice");
		run("Lancer", "chaud", "froid", "chaud");
		assertTrue(controller.getShell().isEnabled());
		run("Lancer", "froid", "froid", "froid");
		List<String> lines = results();
		// One header and three rows for each of the two saved runs.
		assertEquals(7, lines.size());
		assertTrue(lines.get(0).startsWith("DATE / HEURE;NOM EXP;LANGUE;SUJET;lieu;"));
		assertTrue(lines.get(1), lines.get(1).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d;Couleurs;fr;Alice;salle 1;.*;rouge;image;0.0;0.0;chaude;couleur;bouton;\\d+;chaud;1"));
		assertTrue(lines.get(2), lines.get(2).matches(".*;bleu;image;0.0;0.0;froide;couleur;bouton;\\d+;froid;"));
	}

	@Test
	public void simulationWritesNothing() throws Exception {
		open("projet.properties");
		// With no subject name typed, a simulation run still ends normally.
		run("Simulation", "chaud", "froid", "chaud");
		assertFalse(new File(folder.getRoot(), "resultats.csv").exists());
		assertTrue(controller.getShell().isEnabled());
	}

	@Test
	public void randomDiffusionShowsEachImageOnce() throws Exception {
		open("projet.properties", "diffusion", "1");
		run("Lancer", "chaud", "chaud", "chaud");
		HashSet<String> medias = new HashSet<String>();
		// Rows one to three are the single run's answers; the set holds the code of every media
		// shown.
		for(String line : results().subList(1, 4))
			medias.add(line.split(";")[7]);
		assertEquals(new HashSet<String>(Arrays.asList("rouge", "bleu", "vert")), medias);
	}

	@Test
	public void headerNamesTheFeaturesAndRowsFollowIt(){
		HashMap<String,String> experimentation_features = new HashMap<String,String>();
		experimentation_features.put("lieu", "salle 1");
		HashMap<String,String> subject_features = new HashMap<String,String>();
		subject_features.put("age", "30");
		// Built directly with no UI, to check column naming and order.
		Experimentation e = new Experimentation("P", new ArrayList<Feature>(), "Alice", "d", new Langage("fr"),
				experimentation_features, subject_features, new ArrayList<String>(Arrays.asList("teinte", "forme")));
		assertEquals("DATE / HEURE;NOM EXP;LANGUE;SUJET;lieu;age;MEDIA;TYPE MEDIA;DEBUT SEQ;FIN SEQ;teinte;forme;PANNEAU;TYPE PANNEAU;TEMPS REACTION;REPONSE;VALEUR",
				e.getHeader().toString());
		e.createNewLine();
		e.getCurrentResults().getMediaFeatures().put("forme", "rond");
		e.addButtonResult("p", "a", 12, "5");
		e.addButtonResult("p", "b", 15);
		// The row shows the later answer b with time 15, alongside the value 5 set by the first
		// call.
		assertEquals("d;P;fr;Alice;salle 1;30;;;;;;rond;p;bouton;15;b;5", e.getResults().get(0).toString());
		assertEquals("salle 1", e.getExperimentationFeatures().get("lieu"));
	}

	@Test
	public void everyPanelTypeRecordsItsAnswer() throws Exception {
		// Each case holds a panel type, the answers to give and a regular expression for the row;
		// likert answers record b's position, 2.
		String[][] cases = {
				{"bouton", "b", ".*;p;bouton;\\d+;b;"},
				{"likert", "b", ".*;p;likert;\\d+;b;2"},
				{"checkbox", "a c", ".*;p;checkbox;\\d+;a,c;"},
				{"likert via checkbox", "b", ".*;p;likert via checkbox;\\d+;b;2"}};
		for(int i = 0; i < cases.length; i++){
			// A one-media project whose only panel p has answers a:5, b and c.
			open("projet.properties", "panneaux", "p|"+cases[i][0]+"|a:5,b,c", "premier_panneau", "p", "medias", "rouge.png|rouge|0|0|chaude");
			click("Lancer");
			click("Commencer");
			if(cases[i][0].contains("checkbox")){
				// nothing checked: nothing recorded, the media stays
				click("Valider");
				for(String answer : cases[i][1].split(" "))
					find(Button.class, answer).setSelection(true);
				click("Valider");
			}
			else
				click(cases[i][1]);
			click("Terminer");
			// The results file survives across reopenings, so case i's row is line i+1.
			String row = results().get(i+1);
			assertTrue(row, row.matches(cases[i][2]));
		}
	}

	@Test
	public void videoPlaysItsSequence() throws Exception {
		open("video.properties");
		click("Lancer");
		click("Commencer");
		playing(1);
		click("net");
		click("Terminer");
		String row = results().get(1);
		assertTrue(row, row.matches(".*;mire;video;1.0;3.0;couleurs;avis;bouton;\\d+;net;1"));
	}

	@Test
	public void markedSequencesAreAnnotated() throws Exception {
		// Two media entries on the same file, so two marking passes happen before the transition.
		open("marquage.properties", "medias", "video.webm|mire|0|0|couleurs;video.webm|mire2|0|0|couleurs");
		click("Lancer");
		click("Commencer");
		playing(0.2);
		click("Début");
		pump(800);
		click("Fin");
		// Position after the first sequence was marked; the second sequence must start after the
		// first ends.
		double after_first = time();
		click("Début");
		pump(800);
		click("Fin");
		click("Suivant");
		click("Suivant");
		click("Continuer");
		playing(0.2);
		click("net");
		// Waits until the second marked sequence has played past the first one's end before
		// answering.
		playing(after_first);
		click("net");
		click("Terminer");
		List<String> lines = results();
		assertEquals(3, lines.size());
		String[] first = lines.get(1).split(";"), second = lines.get(2).split(";");
		// Fields 8 and 9 are the sequence start and end.
		assertTrue(Double.parseDouble(first[8]) < Double.parseDouble(first[9]));
		assertTrue(Double.parseDouble(first[9]) < Double.parseDouble(second[8]));
		assertTrue(Double.parseDouble(second[8]) < Double.parseDouble(second[9]));
	}

	/**
	 * Sends a Ctrl+E key press to the control as if typed while it had focus.
	 */
	static void ctrlE(Control focus){
		Event e = new Event();
		e.stateMask = SWT.CTRL;
		e.keyCode = 'e';
		focus.notifyListeners(SWT.KeyDown, e);
	}

	@Test
	public void ctrlEAsksBeforeLeaving() throws Exception {
		open("projet.properties");
		click("Lancer");
		click("Commencer");
		Shell shell = find(Button.class, "chaud").getShell();
		ctrlE(find(Button.class, "chaud"));
		// Ctrl+E disables the experimentation shell while a yes/no question is shown.
		assertFalse(shell.isEnabled());
		click("Non");
		assertTrue(shell.isEnabled());
		assertNull(find(Button.class, "Oui"));
		click("chaud");
		ctrlE(find(Button.class, "froid"));
		click("Oui");
		// Leaving hides the experimentation, re-enables the hub and writes nothing, even after one
		// answer.
		assertFalse(shell.isVisible());
		assertTrue(controller.getShell().isEnabled());
		assertFalse(new File(folder.getRoot(), "resultats.csv").exists());
	}
}
