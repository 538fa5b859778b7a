/**
 * Holds the game's German texts as public static fields: menu and command labels, the about and
 * instructions screens, and five story dialogs. The class is abstract and has no methods, so it
 * serves only as a namespace. The fields are not final, so other code may assign them.
 */
public abstract class GameTexts {
    public static String gameTitle = "Derrick - Die Pflicht ruft";

    public static String backLabel = "Zur\u00fcck";
    public static String exitLabel = "Beenden";
    public static String menuLabel = "Men\u00fc";
    public static String offLabel = "aus";
    public static String onLabel = "an";
    public static String playAgainLabel = "Nochmal";
    public static String settingsLabel = "Einstellungen";
    public static String soundLabel = "Sound";
    public static String vibrationLabel = "Vibration";
    public static String infoLabel = "Info";
    public static String instructionsLabel = "Anleitung";
    public static String continueLabel = "Fortsetzen";
    public static String newGameLabel = "Neues Spiel";
    public static String versionPrefix = "Version: ";
    
    /**
     * Embedded \n characters mark line breaks, and \n\n leaves an empty line between blocks.
     */
    public static String aboutText = "\u00A9 Example Rights\n\nPublished by Sample Publisher\nwww.publisher.example\n\nDeveloped by Demo Studio\nwww.studio.example";

    /**
     * The instructions describe walking with the direction pad or 2, 4, 6 and 8, and using up and
     * down to jump, duck and hide.
     */
    public static String instructionsText = "Ein mysteri\u00f6ser M\u00f6rder bedroht das Leben der Teilnehmer des \"Euro Song Contest\". Helfen Sie Derrick und seinem Assistenten Harry den T\u00e4ter zu stellen.\n\nIhre Aufgabe: Finden Sie das Indiz, welches Sie zum n\u00e4chsten Tatort und letztendlich zum T\u00e4ter f\u00fchrt. Aber Vorsicht! Bei Ihrer Suche stellen sich Ihnen immer wieder Hindernisse in den Weg.\n\nFunktionen: Steuern Sie Harry und Derrick mit dem Steuerkreuz oder (2), (4), (6) und (8) um nach links und rechts zu gehen oder Treppenh\u00e4user zu benutzen.\n\nZusatzfunktionen: Mit AUF/AB oder (2)/(8) kann Harry springen und sich ducken, w\u00e4hrend Derrick sich in Nischen versteckt und wieder hervor kommt.";

    /**
     * Each dialog is a single string whose spoken lines are joined by tab characters, with no tab
     * after the last line.
     */
    public static String introDialog = "Harry?\t"
    		+ "Ja, Stephan?\t"
    		+ "Dieser Arno Hello kommt mir verd\u00e4chtig vor, Harry.\t"
    		+ "Er ist doch selbst einer der Teilnehmer des \"Euro Song Contest\". Glaubst Du er hat etwas mit den Morden zu tun?\t"
    		+ "Das m\u00fcssen wir herausfinden. Wir fahren zu seiner Villa. Du lenkst die Hunde ab, damit ich mich dort in Ruhe umsehen kann.\t"
    		+ "Wa... Wa... Waaaas ich...?";
    
    /**
     * These lines report a matchbox found in a villa that points to a bar.
     */
    public static String findSpaDialog = "Was hast du herausgefunden, Stephan?\t"
        	+ "Ein seltsamer Kauz, dieser Arno. In seiner Villa habe ich einen interessanten Fund gemacht: eine Streichholzschachtel von einem \"Beauty Salon\". Den sollte ich mir mal ansehen.\t"
        	+ "Stephan, das ist die verruchteste Schwulenbar von M\u00fcnchen!\t"
        	+ "Wir m\u00fcssen jeder Spur nachgehen. Der M\u00f6rder schl\u00e4ft nicht. Harry, hol schon mal... ach, da ist er ja schon...";
    
    /**
     * These lines report a photo of an old factory found in the bar as the next lead.
     */
    public static String barDialog = "Wirklich ein verr\u00fccktes Publikum in dieser Bar. Ein Foto von der alten Fabrik ist alles was ich dort gefunden habe.\t"
    		+ "Vielleicht ist das unsere n\u00e4chste Spur, Stephan.\t"
    		+ "Hm... Harry, da k\u00f6nntest Du recht haben. Vielleicht hat der T\u00e4ter das Foto in der Bar verloren?\t"
    		+ "Den Wagen habe ich schon geholt, Stephan.";
    
    /**
     * These lines report a set of false teeth as the clue and a drive to an auditorium.
     */
    public static String gumDialog = "Hast Du etwas aufschlussreiches f\u00fcr unseren Fall gefunden, Harry?\t"
        	+ "Und ob, Stephan. Ein Gebiss! Wir m\u00fcssen nur noch den Besitzer finden, dann sind wir ein ganzes St\u00fcck weiter.\t"
        	+ "Jetzt wird es interessant. Der Besitzer wird leicht zu finden sein. Schnell, Harry. Fahren wir zum Auditorium. Der M\u00f6rder kann jeden Moment wieder zuschlagen.\t"
        	+ "Ja, Stephan. Ich hol schon mal den Wagen...";
    
    /**
     * These lines close the story with the culprit caught and a drive back to headquarters.
     */
    public static String finalDialog = "Du hattest wie immer recht, Stephan. Dieser Arno Hello war der M\u00f6rder ohne Gebiss.\t"
        	+ "Richtig. Wir haben ihn gestellt und die Teilnehmer des \"Euro Song Contest\" gerettet.\t"
        	+ "Das hast Du gro\u00dfartig gemacht, Stephan.\t"
        	+ "Keine Sentimentalit\u00e4ten, Harry. Fahr uns zur\u00fcck ins Pr\u00e4sidium. Der n\u00e4chste Fall wartet schon...";
}
