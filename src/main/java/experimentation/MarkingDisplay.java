/*
 * Plays each media of a list in turn under one toggle button that opens and then closes a
 * sequence, labelled with the marking panel's first and then second answer. Each closed pair adds
 * a Media copy with the marked start and end times to sequences. "Suivant" moves to the next media
 * and, after the last one, hands the sequences to the displayer's nextScreen. switchScreen with a
 * list, a panel and a language builds everything; the inherited initialize is emptied out.
 */
package experimentation;

import datas.Langage;
import datas.Media;
import datas.PanelAnnotation;

import java.util.ArrayList;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Marquage : chaque média est joué à son tour, le bouton de marquage note le début puis la fin d'une séquence.
 */
public class MarkingDisplay extends VideoExperimentationScreen{
	Button mark_button;
	ArrayList<Media> medias_list;
	ArrayList<Media> sequences;
	PanelAnnotation marking_panel;
	int media_index;
	/**
	 * Playback position in seconds where the open sequence began, or -1 when no sequence is open.
	 */
	double sequence_start;

	public MarkingDisplay(Controller c, ExperimentationDisplayer displayer) {
		super(c,displayer);
	}

	/**
	 * Left empty so a generic initialize does not clear the buttons; switchScreen clears them
	 * itself through super.initialize.
	 */
	@Override
	public void initialize(Langage langage) {
	}

	public void switchScreen(ArrayList<Media> medias, PanelAnnotation panel, Langage langage){
		medias_list = medias;
		marking_panel = panel;
		sequences = new ArrayList<Media>();
		media_index = 0;
		super.initialize(langage);
		mark_button = addButton("", SWT.PUSH);
		mark_button.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
				// Reads the position of the element with id m in the page written by showMedia.
				double time = ((Number)browser.evaluate("return document.getElementById('m').currentTime;")).doubleValue();
				// A press at 2.5 s opens a sequence and shows answer 1. A later press at 4.0 s
				// records the sequence 2.5 to 4.0 and shows answer 0 again, so the panel needs at
				// least two answers.
				if(sequence_start < 0){
					sequence_start = time;
					mark_button.setText(marking_panel.getAnswers().get(1));
				}
				else{
					Media media = medias_list.get(media_index);
					sequences.add(new Media(media.getFile(), media.getCode(), sequence_start, time, media.getFeatures()));
					sequence_start = -1;
					mark_button.setText(marking_panel.getAnswers().get(0));
				}
				composite.layout(true, true);
			}
		});
		addButton("Suivant", SWT.PUSH).addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
				// A sequence still open is dropped, since play resets sequence_start.
				media_index++;
				if(media_index < medias_list.size())
					play();
				else
					experimentation_displayer.nextScreen(true, sequences);
			}
		});
		// The first media is loaded and the button labelled before the screen is shown.
		play();
		switchScreen();
	}

	/**
	 * Resets the toggle to "no open sequence" for the media at media_index and loads it.
	 */
	private void play(){
		sequence_start = -1;
		mark_button.setText(marking_panel.getAnswers().get(0));
		showMedia(medias_list.get(media_index));
		composite.layout(true, true);
	}
}
