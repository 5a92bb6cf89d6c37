/*
 * Builds the launch form in the hub shell: a subject name, one text per subject feature, a
 * language combo, a button-height spinner and two launch buttons. Both buttons call launch, which
 * reads the form at click time into a new Experimentation, copies the project's media list and
 * hands both to the single ExperimentationDisplayer with the simulation flag. The displayer is
 * created once with the form and reused for every run. Closing the hub shell disposes the
 * displayer's screens.
 */
package experimentation;

import datas.Feature;
import datas.Langage;
import datas.Media;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Formulaire de lancement d'une expérimentation dans le gestionnaire de projet.
 */
public class ExperimentationManager {
	Controller controller;
	Composite composite;
	Text subject_text;
	/**
	 * Keyed by subject feature name, so launch can pair each name with what was typed at click
	 * time.
	 */
	HashMap<String,Text> subject_features_texts = new HashMap<String,Text>();
	Combo langage_combo;
	Spinner button_height_spinner;
	Button start_button, simulation_button;

	ExperimentationDisplayer experimentation_displayer;
	/**
	 * Media list of the current run, replaced by a fresh copy at each launch so the controller's
	 * list stays as loaded.
	 */
	ArrayList<Media> medias_list = new ArrayList<Media>();

	public ExperimentationManager(Controller c, Composite parent){
		controller = c;
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		subject_text = field("Sujet");
		for(String feature : controller.getSubjectFeatures()){
			subject_features_texts.put(feature, field(feature));
		}
		new Label(composite, SWT.NONE).setText("Langue");
		langage_combo = new Combo(composite, SWT.READ_ONLY);
		for(Langage langage : controller.getLangages()){
			langage_combo.add(langage.getCode());
		}
		// launch looks up the language by the combo's selection index, so the entries are added in
		// the same order as getLangages().
		langage_combo.select(0);
		new Label(composite, SWT.NONE).setText("Hauteur des boutons");
		button_height_spinner = new Spinner(composite, SWT.BORDER);
		// Selection 50, minimum 10, maximum 500, no decimal digits, step 1, page step 10.
		button_height_spinner.setValues(50, 10, 500, 0, 1, 10);

		start_button = new Button(composite, SWT.NONE);
		start_button.setText("Lancer");
		start_button.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
				launch(false);
			}
		});
		simulation_button = new Button(composite, SWT.NONE);
		simulation_button.setText("Simulation");
		simulation_button.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
				launch(true);
			}
		});

		// Created after the form exists, since the displayer is given this manager and can read
		// the button height through it.
		experimentation_displayer = new ExperimentationDisplayer(controller, this);
		// à la fermeture du gestionnaire, on libère les écrans de l'expérimentation
		controller.getShell().addListener(SWT.Close, new Listener(){
			public void handleEvent(Event e){
				experimentation_displayer.dispose();
			}
		});
	}

	/**
	 * Adds a label and a 150-pixel-wide text, which fill the two columns of one grid row.
	 */
	private Text field(String name){
		new Label(composite, SWT.NONE).setText(name);
		Text text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(150, SWT.DEFAULT));
		return text;
	}

	/**
	 * Every value is read when the button is pressed, so the same form can launch several runs
	 * with different subjects.
	 */
	void launch(boolean simulation){
		ArrayList<String> media_features = new ArrayList<String>();
		for(Feature feature : controller.getMediaFeatures()){
			media_features.add(feature.getName());
		}
		HashMap<String,String> subject_features = new HashMap<String,String>();
		for(String feature : subject_features_texts.keySet()){
			subject_features.put(feature, subject_features_texts.get(feature).getText());
		}
		// The date is formatted as day/month/year hour:minute.
		Experimentation experimentation = new Experimentation(controller.getName(), controller.getMediaFeatures(), subject_text.getText(),
				new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()), controller.getLangages().get(langage_combo.getSelectionIndex()),
				controller.getExperimentationFeatures(), subject_features, media_features);
		medias_list = new ArrayList<Media>(controller.getMedias());
		// The button size is set before open so the screens built for the run use the spinner's
		// current height.
		experimentation_displayer.initializeButtonsSize(getButtonHeight());
		experimentation_displayer.open(simulation, experimentation, medias_list);
	}

	/**
	 * Empties only this manager's copy; the controller's media list is untouched.
	 */
	public void flushMediasList(){
		medias_list.clear();
	}

	/**
	 * Read live from the spinner, so each call reflects its value at that moment.
	 */
	public int getButtonHeight(){
		return button_height_spinner.getSelection();
	}
}
