package datas;

/**
 * les six textes des écrans de début, de transition et de fin pour une langue
 * */
public class ExpTransition {
	String start_phrase, start_wording, transition_phrase, transition_wording, end_phrase, end_wording;

	public ExpTransition(String[] texts){
		start_phrase = texts[0];
		start_wording = texts[1];
		transition_phrase = texts[2];
		transition_wording = texts[3];
		end_phrase = texts[4];
		end_wording = texts[5];
	}

	public String getStartPhrase(){
		return start_phrase;
	}

	public String getStartWording(){
		return start_wording;
	}

	public String getTransitionPhrase(){
		return transition_phrase;
	}

	public String getTransitionWording(){
		return transition_wording;
	}

	public String getEndPhrase(){
		return end_phrase;
	}

	public String getEndWording(){
		return end_wording;
	}
}
