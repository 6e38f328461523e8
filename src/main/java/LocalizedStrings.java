// Every text the screens draw, indexed [item][Layout.mode] (or [Layout.mode]): 0 English, 1 Spanish, 2 Brazilian Portuguese, 3 Bengali, 4 Russian, 5 Arabic
public final class LocalizedStrings {
    /**
     * One entry per language in the class comment's order. Every row below must also keep exactly
     * six entries in that order: a shorter row makes indexing by Layout.mode throw
     * ArrayIndexOutOfBoundsException, and a reordered row shows another language.
     */
    public static final String[] loadingText = {"Loading...", "Cargando...", "Carregando...", "লোড হচ্ছে...", "Загрузка...", "جار التحميل..."};

    /**
     * Row 0 is the question and rows 1 and 2 are the two answers, so a screen reads
     * soundChoices[row][Layout.mode]; for example, row 2 in mode 1 gives "Sí".
     */
    public static final String[][] soundChoices = {
        {"Enable sound?", "¿Activar sonido?", "Ativar som?", "শব্দ চালু করবেন?", "Включить звук?", "تشغيل الصوت?"},
        {"No", "No", "Não", "না", "Нет", "لا"},
        {"Yes", "Sí", "Sim", "হ্যাঁ", "Да", "نعم"}
    };

    /**
     * The five main menu entries in order. The tests reach Exit four cursor steps after Play, so
     * inserting a row here shifts every entry after it.
     */
    public static final String[][] mainMenuItems = {
        {"Play", "Jugar", "Jogar", "খেলুন", "Играть", "العب"},
        {"Options", "Opciones", "Opções", "অপশন", "Настройки", "الخيارات"},
        {"Help", "Ayuda", "Ajuda", "সাহায্য", "Помощь", "مساعدة"},
        {"About", "Acerca de", "Sobre", "পরিচিতি", "Об игре", "حول اللعبة"},
        {"Exit", "Salir", "Sair", "প্রস্থান", "Выход", "خروج"}
    };

    /**
     * Row 0 heads the mode screen and rows 1 and 2 are the two modes. Row 1 repeats the text that
     * difficultyNames uses as its heading.
     */
    public static final String[][] gameModes = {
        {"Game mode", "Modo de juego", "Modo de jogo", "খেলার মোড", "Режим игры", "نمط اللعب"},
        {"Free race", "Carrera libre", "Corrida livre", "মুক্ত দৌড়", "Свободный забег", "سباق حر"},
        {"Championship", "Campeonato", "Campeonato", "চ্যাম্পিয়নশিপ", "Чемпионат", "البطولة"}
    };

    /**
     * Row 0 heads the free race list and rows 1 to 4 are the difficulties. The tests start a race
     * from the list's first row with StackGame.difficulty 1, which is "Easy".
     */
    public static final String[][] difficultyNames = {
        {"Free race", "Carrera libre", "Corrida livre", "মুক্ত দৌড়", "Свободный забег", "سباق حر"},
        {"Easy", "Fácil", "Fácil", "সহজ", "Легко", "سهل"},
        {"Normal", "Normal", "Normal", "সাধারণ", "Нормально", "عادي"},
        {"Hard", "Difícil", "Difícil", "কঠিন", "Сложно", "صعب"},
        {"Expert", "Experto", "Especialista", "বিশেষজ্ঞ", "Эксперт", "خبير"}
    };

    /**
     * Rows 1 to 4 follow the numbering Progress keeps for championships (1 Local to 4 World), so a
     * Progress level k indexes this table directly; row 0 is the heading.
     */
    public static final String[][] championshipLevels = {
        {"Championship", "Campeonato", "Campeonato", "চ্যাম্পিয়নশিপ", "Чемпионат", "البطولة"},
        {"Local", "Local", "Local", "স্থানীয়", "Местный", "محلي"},
        {"Regional", "Regional", "Regional", "আঞ্চলিক", "Региональный", "إقليمي"},
        {"National", "Nacional", "Nacional", "জাতীয়", "Национальный", "وطني"},
        {"World", "Mundial", "Mundial", "বিশ্ব", "Мировой", "عالمي"}
    };

    /**
     * Rows 0 to 3 are the race horses, in the same 0 to 3 numbering that Car uses for them. Row 4
     * is the prompt of the choosing screen.
     */
    public static final String[][] horseNames = {
        {"Perdigon", "Perdigon", "Perdigon", "পেরদিগন", "Пердигон", "بيرديغون"},
        {"Tornado", "Tornado", "Tornado", "টর্নেডো", "Торнадо", "تورنادو"},
        {"Blizzard", "Blizzard", "Blizzard", "ব্লিজার্ড", "Близзард", "بليزارد"},
        {"Growl", "Growl", "Growl", "গ্রাওল", "Гроул", "غراول"},
        {"Choose your horse", "Elige tu caballo", "Escolha seu cavalo", "ঘোড়া বেছে নিন", "Выберите коня", "اختر حصانك"}
    };

    /**
     * Row 0 is a heading and rows 1 to 4 are the track surfaces; the fourth, Mud, is the one Rain
     * falls on.
     */
    public static final String[][] trackNames = {
        {"Next race", "Próxima carrera", "Próxima corrida", "পরের দৌড়", "Следующий забег", "السباق التالي"},
        {"Grass", "Hierba", "Grama", "ঘাস", "Трава", "عشب"},
        {"Rocks", "Rocas", "Pedras", "পাথর", "Камни", "صخور"},
        {"Sand", "Arena", "Areia", "বালি", "Песок", "رمل"},
        {"Mud", "Barro", "Lama", "কাদা", "Грязь", "طين"}
    };

    /**
     * Rows 0 to 2 are the countdown in order and rows 3 to 5 are race calls. Rows 6 to 9 end in ":
     * " so that a time, place, lap or horse can follow them directly.
     */
    public static final String[][] raceHudTexts = {
        {"Ready", "Preparados", "Preparar", "প্রস্তুত", "На старт", "استعد"},
        {"Steady", "Listos", "Apontar", "সাবধান", "Внимание", "انتبه"},
        {"Go!", "¡Ya!", "Já!", "চলো!", "Марш!", "انطلق!"},
        {"Final stretch!", "¡Recta final!", "Reta final!", "শেষ পর্যায়!", "Финишная прямая!", "المرحلة الأخيرة!"},
        {"Last lap!", "¡Última vuelta!", "Última volta!", "শেষ ল্যাপ!", "Последний круг!", "اللفة الأخيرة!"},
        {"Finish", "Meta", "Chegada", "সমাপ্তি", "Финиш", "خط النهاية"},
        {"Time: ", "Tiempo: ", "Tempo: ", "সময়: ", "Время: ", "الوقت: "},
        {"Place: ", "Puesto: ", "Posição: ", "স্থান: ", "Место: ", "المركز: "},
        {"Lap: ", "Vuelta: ", "Volta: ", "ল্যাপ: ", "Круг: ", "اللفة: "},
        {"Horse: ", "Caballo: ", "Cavalo: ", "ঘোড়া: ", "Конь: ", "الحصان: "}
    };

    /**
     * Row 0 is the heading, rows 1 to 4 are the choices and rows 5 and 6 are the two outcomes. The
     * tests reach Race again, Change difficulty and Main menu on the second, third and fourth
     * screen rows.
     */
    public static final String[][] resultMenuItems = {
        {"Result", "Resultado", "Resultado", "ফলাফল", "Результат", "النتيجة"},
        {"Race again", "Correr de nuevo", "Correr de novo", "আবার দৌড়ান", "Ещё раз", "أعد السباق"},
        {"Change difficulty", "Cambiar nivel", "Mudar nível", "কঠিনতা বদলান", "Сменить уровень", "تغيير الصعوبة"},
        {"Main menu", "Menú principal", "Menu principal", "প্রধান মেনু", "Главное меню", "القائمة الرئيسية"},
        {"Next race", "Próxima carrera", "Próxima corrida", "পরের দৌড়", "Следующий забег", "السباق التالي"},
        {"You won!", "¡Has ganado!", "Você venceu!", "আপনি জিতেছেন!", "Вы победили!", "لقد فزت!"},
        {"You lost", "Has perdido", "Você perdeu", "আপনি হেরেছেন", "Вы проиграли", "لقد خسرت"}
    };

    /**
     * Rows 1 to 3 match the cases Progress.completeTrack separates: a win that opens a new
     * championship, a win of World, the last one, and a win of a championship already won.
     */
    public static final String[][] winMessages = {
        {"Congratulations!", "¡Enhorabuena!", "Parabéns!", "অভিনন্দন!", "Поздравляем!", "تهانينا!"},
        {"You won the championship! The next one is now open.", "¡Has ganado el campeonato! Ya está abierto el siguiente.", "Você venceu o campeonato! Um novo campeonato foi liberado.", "চ্যাম্পিয়নশিপ জিতেছেন! পরেরটি খুলে গেছে।", "Вы выиграли чемпионат! Открыт новый чемпионат.", "لقد فزت بالبطولة! تم فتح بطولة جديدة."},
        {"You won the World championship! You are the world champion!", "¡Has ganado el Mundial! ¡Eres el campeón del mundo!", "Você venceu o campeonato mundial! É o campeão do mundo!", "আপনি বিশ্ব চ্যাম্পিয়নশিপ জিতেছেন! আপনিই বিশ্বচ্যাম্পিয়ন!", "Вы выиграли чемпионат мира! Вы чемпион мира!", "لقد فزت ببطولة العالم! أنت بطل العالم!"},
        {"You won this championship again!", "¡Has vuelto a ganar este campeonato!", "Você venceu este campeonato de novo!", "আবার এই চ্যাম্পিয়নশিপ জিতেছেন!", "Вы снова выиграли этот чемпионат!", "لقد فزت بهذه البطولة مرة أخرى!"}
    };

    /**
     * Row 0 is the heading and rows 1 to 4 are the entries; the tests pick Resume, Restart and
     * Quit race from the first, second and fourth screen rows.
     */
    public static final String[][] pauseMenuItems = {
        {"Pause", "Pausa", "Pausa", "বিরতি", "Пауза", "إيقاف مؤقت"},
        {"Resume", "Continuar", "Continuar", "চালিয়ে যান", "Продолжить", "متابعة"},
        {"Restart", "Reiniciar", "Reiniciar", "আবার শুরু", "Заново", "إعادة البدء"},
        {"Sound", "Sonido", "Som", "শব্দ", "Звук", "الصوت"},
        {"Quit race", "Abandonar", "Abandonar", "দৌড় ছাড়ুন", "Покинуть забег", "الانسحاب"}
    };

    /**
     * Rows 3 and 4 are the on and off labels of one vibration entry. In the tests that entry sits
     * on options row 2 of a vibrating phone, while on a phone without vibration row 2 is Language.
     */
    public static final String[][] optionsMenuItems = {
        {"Sound", "Sonido", "Som", "শব্দ", "Звук", "الصوت"},
        {"Language", "Idioma", "Idioma", "ভাষা", "Язык", "اللغة"},
        {"Reset progress", "Borrar progreso", "Apagar progresso", "অগ্রগতি মুছুন", "Сброс прогресса", "مسح التقدم"},
        {"Vibration: on", "Vibración: sí", "Vibração: sim", "কম্পন: চালু", "Вибрация: вкл", "الاهتزاز: تشغيل"},
        {"Vibration: off", "Vibración: no", "Vibração: não", "কম্পন: বন্ধ", "Вибрация: выкл", "الاهتزاز: إيقاف"}
    };

    /**
     * Rows 0 and 1 label the sound setting as a whole, rows 2 and 3 are the short forms, and row 4
     * names the volume setting, which the tests step from 1 to 3 before it wraps to sound off.
     */
    public static final String[][] audioOptions = {
        {"Sound: on", "Sonido: sí", "Som: ligado", "শব্দ: চালু", "Звук: вкл", "الصوت: تشغيل"},
        {"Sound: off", "Sonido: no", "Som: desligado", "শব্দ: বন্ধ", "Звук: выкл", "الصوت: إيقاف"},
        {"On", "Activado", "Ligado", "চালু", "Вкл", "تشغيل"},
        {"Off", "Desactivado", "Desligado", "বন্ধ", "Выкл", "إيقاف"},
        {"Volume", "Volumen", "Volume", "ভলিউম", "Громкость", "مستوى الصوت"}
    };

    /**
     * Each name is written in its own language, so this row reads the same in every mode. Index 3,
     * Bengali, drops out of the list when TextRenderer.bengaliDiffers is false.
     */
    public static final String[] languageNames = {"English", "Español", "Português", "বাংলা", "Русский", "العربية"};

    public static final String[] promptTitle = {"Exit the game?", "¿Salir del juego?", "Sair do jogo?", "খেলা থেকে বের হবেন?", "Выйти из игры?", "الخروج من اللعبة?"};

    public static final String[] confirmSureText = {"Are you sure?", "¿Estás seguro?", "Tem certeza?", "আপনি কি নিশ্চিত?", "Вы уверены?", "هل أنت متأكد?"};

    public static final String[] eraseWarningText = {"Progress will be lost", "Se perderá el progreso", "O progresso será perdido", "অগ্রগতি মুছে যাবে", "Прогресс будет потерян", "سيضيع التقدم"};

    /**
     * One paragraph per language with no line breaks of its own. Its four laps match the four laps
     * of 250000 distance units each that the race tests check.
     */
    public static final String[] helpText = {
        "Tap the horseshoe, or press the arrow shown, to speed up your horse. A wrong arrow slows it down. Each race has four laps. Win a championship to open the next one.",
        "Toca la herradura o pulsa la flecha indicada para acelerar. Una flecha errónea frena. Carreras de cuatro vueltas. Gana un campeonato para abrir el siguiente.",
        "Toque na ferradura ou aperte a seta mostrada para acelerar. A seta errada atrasa. São quatro voltas por corrida. Vença um campeonato para liberar o próximo.",
        "ঘোড়ার নালে ট্যাপ করুন, অথবা দেখানো তীর চাপুন, তাহলে ঘোড়া দ্রুত ছুটবে। ভুল তীর চাপলে ঘোড়া ধীর হয়। প্রতিটি দৌড়ে চারটি ল্যাপ। চ্যাম্পিয়নশিপ জিতে পরেরটি খুলুন।",
        "Жмите на подкову или показанную стрелку для ускорения. Неверная тормозит. В забеге четыре круга. Победа открывает следующий чемпионат.",
        "المس حدوة الحصان أو اضغط السهم الظاهر للتسريع. السهم الخطأ يبطئه. لكل سباق أربع لفات. اربح البطولة لفتح التالية."
    };
}
