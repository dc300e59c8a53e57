-- Makes content.sqlite beside it: sqlite3 content.sqlite < content.sql
CREATE TABLE Category (id INTEGER PRIMARY KEY, name TEXT NOT NULL, sub INTEGER NOT NULL DEFAULT 0);
CREATE TABLE Content (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, content TEXT NOT NULL, audio TEXT, subtitle TEXT, type INTEGER NOT NULL DEFAULT 1);

INSERT INTO Category (id, name, sub) VALUES
  (1, 'Namaz Duaları', 0),
  (2, 'Namazın Kılınışı', 0),
  (3, 'Sesli Dualar', 0),
  (4, 'Sübhâneke', 1),
  (5, 'Namaz Sonrası Tesbihat', 1);

INSERT INTO Content (id, category_id, content, audio, subtitle, type) VALUES
  (1, 4, '<h3>Sübhâneke</h3><p>Sübhânekellâhümme ve bi hamdik, ve tebârakesmük, ve teâlâ ceddük, ve lâ ilâhe ğayrük.</p><p><i>Allah''ım! Sen eksik sıfatlardan pâksın. Seni daima hamd ile anarım. Senin adın mübarektir. Varlığın her şeyden üstündür. Senden başka ilah yoktur.</i></p>', NULL, 'Sübhâneke', 1),
  (2, 5, '<ul><li>33 kere Sübhânallah</li><li>33 kere Elhamdülillah</li><li>33 kere Allâhü ekber</li></ul>', NULL, 'Tesbihat', 4),
  (3, 2, '<h3>Erkekler için</h3><p>İftitah tekbirinde eller kulak hizasına kaldırılır, sonra sağ el sol elin üstünde olarak göbek altında bağlanır.</p>', NULL, 'Erkek', 1),
  (4, 2, '<h3>Kadınlar için</h3><p>İftitah tekbirinde eller omuz hizasına kaldırılır, sonra sağ el sol elin üstünde olarak göğüs üzerine konur.</p>', NULL, 'Kadın', 1),
  (5, 3, '<h3>İftar Duası</h3><p>Allâhümme leke sumtü ve bike âmentü ve aleyke tevekkeltü ve alâ rızkıke eftartü.</p>', 'audio/dua_sesli.wav', 'İftar Duası', 2);
