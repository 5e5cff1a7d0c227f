-- Preparaciones nuevas de la actualización del Atlas (las mismas que trae data.zip)
insert into prepar values
  (45,'piel de la planta del pie',1,1,2,6,false,false,false,'1',3),
  (46,'islote pancreático',1,1,28,8,false,false,false,'16',3);
