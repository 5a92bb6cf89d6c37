package datas;

/**
 * une langue de l'expérimentation, clé de la table des transitions
 * */
public class Langage {
	String code;

	public Langage(String c){
		code = c;
	}

	public String getCode(){
		return code;
	}
}
