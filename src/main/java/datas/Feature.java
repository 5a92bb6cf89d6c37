package datas;

/**
 * nom d'une caractéristique des médias
 * */
public class Feature {
	String name;

	public Feature(String n){
		name = n;
	}

	public String getName(){
		return name;
	}
}
