/*
 * Marking with an audio element: the whole marking flow is inherited and only the HTML tag
 * differs.
 */
package experimentation;

import main.Controller;

/**
 * Marquage de médias audio.
 */
public class AudioMarkingDisplay extends MarkingDisplay{
	public AudioMarkingDisplay(Controller c, ExperimentationDisplayer displayer) {
		super(c,displayer);
		tag = "audio";
	}
}
