/*
 * main opens the project file named by the first argument and runs the SWT event loop until the
 * hub shell is disposed. The constructor reads that UTF-8 properties file: project name, three
 * type codes, languages with their transition texts, three feature lists, medias, answer panels
 * and an optional marking panel. It then builds the hub shell with the launch form. The getters
 * return the live collections the experimentation code reads. addExperimentation appends a run's
 * rows to resultats.csv beside the project file.
 */
package main;

import datas.ExpTransition;
import datas.Feature;
import datas.Langage;
import datas.Media;
import datas.PanelAnnotation;

import experimentation.Experimentation;
import experimentation.ExperimentationManager;
import experimentationDatas.ResultData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Charge un projet et affiche son gestionnaire : le nom du projet et le formulaire de lancement.
 */
public class Controller {
	Display display;
	Shell shell;
	/**
	 * Media paths and the results file are resolved against this folder.
	 */
	File project_folder;

	String name;
	int project_type, media_type, diffusion_type;
	ArrayList<Langage> langages = new ArrayList<Langage>();
	HashMap<Langage,ExpTransition> transition_map = new HashMap<Langage,ExpTransition>();
	HashMap<String,String> experimentation_features = new HashMap<String,String>();
	ArrayList<String> subject_features = new ArrayList<String>();
	ArrayList<Feature> media_features = new ArrayList<Feature>();
	ArrayList<Media> medias = new ArrayList<Media>();
	/**
	 * Only PanelAnnotation objects are added here.
	 */
	ArrayList<Object> panels = new ArrayList<Object>();
	PanelAnnotation marking_panel;

	ExperimentationManager experimentation_manager;

	public static void main(String[] args) throws IOException {
		Display display = new Display();
		Controller controller = new Controller(display, args[0]);
		while(!controller.getShell().isDisposed()){
			if(!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	public Controller(Display d, String project_path) throws IOException {
		display = d;
		// Made absolute so getParentFile is not null for a bare file name.
		File project_file = new File(project_path).getAbsoluteFile();
		project_folder = project_file.getParentFile();
		Properties p = new Properties();
		try(InputStreamReader reader = new InputStreamReader(new FileInputStream(project_file), StandardCharsets.UTF_8)){
			p.load(reader);
		}
		name = p.getProperty("nom", "");
		// Absent keys default to "0"; a non-numeric value makes parseInt throw and the project
		// does not open.
		project_type = Integer.parseInt(p.getProperty("type_projet", "0"));
		media_type = Integer.parseInt(p.getProperty("type_media", "0"));
		diffusion_type = Integer.parseInt(p.getProperty("diffusion", "0"));
		// "fr,en" gives two languages; transition.fr is split on '|' keeping empty fields and must
		// hold at least the six fields ExpTransition reads.
		for(String code : list(p.getProperty("langues"), ",")){
			Langage langage = new Langage(code);
			langages.add(langage);
			if(p.getProperty("transition."+code) != null)
				transition_map.put(langage, new ExpTransition(p.getProperty("transition."+code).split("\\|", -1)));
		}
		for(String feature : list(p.getProperty("caracteristiques_experimentation"), ",")){
			// "lieu:salle 1" maps lieu to "salle 1", a name without a colon maps to "", and limit
			// 2 keeps any further colons in the value.
			String[] f = feature.split(":", 2);
			experimentation_features.put(f[0], f.length > 1 ? f[1] : "");
		}
		for(String feature : list(p.getProperty("caracteristiques_sujet"), ",")){
			subject_features.add(feature);
		}
		for(String feature : list(p.getProperty("caracteristiques_media"), ",")){
			media_features.add(new Feature(feature));
		}
		// fichier|code|début|fin|valeurs des caractéristiques
		for(String media : list(p.getProperty("medias"), ";")){
			// At least four fields are needed; start and end must parse as doubles.
			String[] m = media.split("\\|", -1);
			String[] values = m.length > 4 ? m[4].split(",", -1) : new String[0];
			HashMap<String,String> features = new HashMap<String,String>();
			// Values match media features by position: with features teinte,forme and
			// "rouge.png|rouge|0|0|chaude" only teinte=chaude is set; extra values are ignored.
			for(int i = 0; i < media_features.size() && i < values.length; i++){
				features.put(media_features.get(i).getName(), values[i]);
			}
			medias.add(new Media(new File(project_folder, m[0]).getPath(), m[1], Double.parseDouble(m[2]), Double.parseDouble(m[3]), features));
		}
		for(String panel : list(p.getProperty("panneaux"), ";")){
			// The panel whose code equals premier_panneau is flagged as first.
			panels.add(readPanel(panel, p.getProperty("premier_panneau", "")));
		}
		if(p.getProperty("marquage") != null)
			marking_panel = readPanel(p.getProperty("marquage"), null);

		shell = new Shell(display);
		shell.setText(name);
		shell.setLayout(new GridLayout(1, false));
		new Label(shell, SWT.NONE).setText(name);
		experimentation_manager = new ExperimentationManager(this, shell);
		shell.pack();
		shell.open();
	}

	/*
	 * code|type|réponse[:valeur],…
	 * */
	private static PanelAnnotation readPanel(String line, String first_panel){
		String[] p = line.split("\\|", -1);
		ArrayList<String> answers = new ArrayList<String>();
		HashMap<String,String> values = new HashMap<String,String>();
		for(String answer : list(p[2], ",")){
			String[] a = answer.split(":", 2);
			answers.add(a[0]);
			if(a.length > 1)
				values.put(a[0], a[1]);
		}
		return new PanelAnnotation(p[0], p[1], answers, values, p[0].equals(first_panel));
	}

	/**
	 * Null or blank gives an empty array; only the whole value is trimmed, not each entry, and the
	 * separator is used as a regular expression.
	 */
	private static String[] list(String value, String separator){
		return (value == null || value.trim().isEmpty()) ? new String[0] : value.trim().split(separator);
	}

	/*
	 * ajoute les résultats du sujet à resultats.csv, l'en-tête n'étant écrit qu'à la création du fichier
	 * */
	public void addExperimentation(Experimentation experimentation){
		File file = new File(project_folder, "resultats.csv");
		boolean is_new = !file.exists();
		try(Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)){
			if(is_new)
				writer.write(experimentation.getHeader()+"\n");
			for(ResultData line : experimentation.getResults()){
				writer.write(line+"\n");
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the hub shell again and gives it focus.
	 */
	public void showProjectHub(){
		shell.setVisible(true);
		shell.setActive();
	}

	public ArrayList<Object> getPanels(){
		return panels;
	}

	public PanelAnnotation getMarkingPanel(){
		return marking_panel;
	}

	public HashMap<Langage,ExpTransition> getTransitionMap(){
		return transition_map;
	}

	public ArrayList<Langage> getLangages(){
		return langages;
	}

	public String getName(){
		return name;
	}

	public HashMap<String,String> getExperimentationFeatures(){
		return experimentation_features;
	}

	public ArrayList<String> getSubjectFeatures(){
		return subject_features;
	}

	public ArrayList<Feature> getMediaFeatures(){
		return media_features;
	}

	public ArrayList<Media> getMedias(){
		return medias;
	}

	public int getDiffusionType(){
		return diffusion_type;
	}

	public int getProjectType(){
		return project_type;
	}

	public int getMediaType(){
		return media_type;
	}

	public Shell getShell(){
		return shell;
	}

	public Display getDisplay(){
		return display;
	}
}
