-- Esquema y datos de ejemplo del Atlas de Histología.
-- Sirve para PostgreSQL (modo remoto) y para la base local (modo local); se puede volver a cargar.

drop table if exists colores;
drop table if exists mic;
drop table if exists tec;
drop table if exists orga;
drop table if exists tjd;
drop table if exists prepar;
drop table if exists cel;
drop table if exists celu;
drop table if exists est;
drop table if exists estru;
drop table if exists ind;
drop table if exists indi;
drop table if exists colabor;

-- Colores de las señales: ccol, ecol e icol dan su posición, empezando en 1
create table colores (colid integer primary key, color varchar(7));
-- Microscopía: la 1 es la óptica
create table mic (mid integer primary key, micros varchar(40));
create table tec (tcid integer primary key, tecnica varchar(80));
-- El órgano '.' no se muestra
create table orga (orid integer primary key, org varchar(80));
-- Árbol de tejidos: super es el tejido del que cuelga
create table tjd (tid integer primary key, tej varchar(80), super integer);
-- clave es la categoría de la búsqueda simple y orden su orden en ella
create table prepar (pid integer primary key, prepa varchar(120), mid integer, tcid integer,
  orid integer, tid integer, ceb boolean, eb boolean, ib boolean, clave varchar(4), orden integer);
-- Señales: *map 1 elipse (cx,cy,rx,ry) o 2 rectángulo (x1,y1,x2,y2) que responde al ratón;
-- *cur 1 círculo (x,y,rx,ry,grosor), 2 rectángulo (x1,y1,x2,y2,grosor), 3 línea (x,y,x2,y2,tope,grosor),
-- 4 asterisco (x,y,tamaño), 5 a 8 flechas (x,y,escala). Con orden 0 no se muestra en el árbol.
create table cel (cid integer primary key, celula varchar(80));
create table celu (cpid integer, cid integer, cmap varchar(2), cmapc varchar(40), ccur varchar(2),
  ccurc varchar(40), ccol varchar(3), orden integer);
create table est (eid integer primary key, estruc varchar(80));
create table estru (epid integer, eid integer, emap varchar(2), emapc varchar(40), ecur varchar(2),
  ecurc varchar(40), ecol varchar(3), orden integer);
-- Índices: sub vale 't' si tiene subíndices; super es el índice del que cuelga
create table ind (iid integer primary key, indice varchar(80));
create table indi (ipid integer, iid integer, sub varchar(1), super integer, mostrar boolean,
  imap varchar(2), imapc varchar(40), icur varchar(2), icurc varchar(40), icol varchar(3), orden integer);
create table colabor (nombre varchar(80), depar varchar(120));

insert into colores values (1,'#FF0000'), (2,'#00FF00'), (3,'#0000FF'), (4,'#FFFF00'), (5,'#FF00FF');

insert into mic values (1,'óptica'), (2,'electrónica');

insert into tec values (1,'hematoxilina-eosina'), (2,'tricrómico de Masson'), (3,'PAS'),
  (4,'impregnación argéntica'), (5,'May-Grünwald-Giemsa'), (6,'azul de toluidina'), (7,'orceína'),
  (8,'acetato de uranilo y citrato de plomo');

insert into orga values (1,'.'), (2,'piel'), (3,'esófago'), (4,'estómago'), (5,'intestino delgado'),
  (6,'hígado'), (7,'tráquea'), (8,'pulmón'), (9,'riñón'), (10,'vejiga urinaria'), (11,'tiroides'),
  (12,'glándula suprarrenal'), (13,'ovario'), (14,'útero'), (15,'testículo'), (16,'próstata'),
  (17,'ojo'), (18,'oído interno'), (19,'bazo'), (20,'ganglio linfático'), (21,'timo'), (22,'arteria'),
  (23,'corazón'), (24,'médula ósea'), (25,'cerebelo'), (26,'médula espinal'), (27,'glándula salivar'),
  (28,'páncreas'), (29,'tendón'), (30,'hueso largo'), (31,'lengua'), (32,'cuero cabelludo'),
  (33,'glándula mamaria'), (34,'vena');

insert into tjd values (1,'tejido epitelial',null), (2,'epitelio de revestimiento',1),
  (3,'epitelio estratificado',2), (4,'epitelio estratificado plano',3),
  (5,'epitelio estratificado plano no queratinizado',4), (6,'epitelio estratificado plano queratinizado',4),
  (7,'epitelio estratificado cúbico',3), (8,'epitelio glandular',1), (9,'epitelio simple',2),
  (10,'epitelio simple plano',9), (11,'epitelio simple prismático',9), (12,'epitelio pseudoestratificado',2),
  (13,'epitelio pseudoestratificado ciliado',12), (14,'urotelio',12), (15,'tejido cartilaginoso',null),
  (16,'cartílago hialino',15), (17,'tejido óseo',null), (18,'hueso compacto',17), (19,'osificación',17),
  (20,'osificación endocondral',19), (21,'tejido nervioso',null), (22,'tejido conjuntivo',null),
  (23,'tejido conjuntivo laxo',22), (24,'tejido conjuntivo denso',22), (25,'tejido muscular',null),
  (26,'sangre',null), (27,'tejido hematopoyético',null);

insert into prepar values
  (1,'mesotelio del peritoneo',1,1,1,10,false,false,false,'2',1),
  (2,'epitelio de las vellosidades intestinales',1,3,5,11,true,true,false,'2',2),
  (3,'epitelio respiratorio de la tráquea',1,1,7,13,true,false,false,'2',3),
  (4,'epidermis de la piel gruesa',1,1,2,6,true,true,true,'1',1),
  (5,'epitelio del esófago',1,1,3,5,false,false,false,'2',4),
  (6,'urotelio de la vejiga',1,1,10,14,false,false,false,'2',5),
  (7,'conducto sudoríparo',1,1,2,7,false,false,false,'2',6),
  (8,'glándulas gástricas',1,1,4,8,true,false,false,'2',7),
  (9,'acinos serosos de la glándula salivar',1,1,27,8,false,false,false,'2',8),
  (10,'páncreas exocrino',1,1,28,8,false,false,false,'2',9),
  (11,'glándula mamaria en reposo',1,1,33,8,false,false,false,'2',10),
  (12,'epitelio de los alvéolos pulmonares',1,1,8,10,false,false,false,'2',11),
  (13,'piel fina con folículo piloso',1,1,32,6,false,false,false,'1',2),
  (14,'cartílago hialino de la tráquea',1,1,7,16,true,false,false,'3',1),
  (15,'hueso compacto',1,1,30,18,true,true,false,'3',2),
  (16,'osificación endocondral',1,2,30,20,false,false,false,'3',3),
  (17,'corteza del cerebelo',1,4,25,21,true,false,false,'4',1),
  (18,'asta anterior de la médula espinal',1,1,26,21,false,false,false,'4',2),
  (19,'lobulillo hepático',1,1,6,8,true,true,false,'5',1),
  (20,'papilas de la lengua',1,1,31,5,false,false,false,'5',2),
  (21,'frotis de sangre',1,5,1,26,true,false,false,'6',1),
  (22,'eritrocitos al microscopio electrónico',2,8,1,26,false,true,false,'6',2),
  (23,'pulpa roja y blanca del bazo',1,1,19,27,false,false,false,'7',1),
  (24,'ganglio linfático',1,1,20,27,false,false,false,'7',2),
  (25,'corteza y médula del timo',1,1,21,27,false,false,false,'7',3),
  (26,'frotis de médula ósea',1,5,24,27,true,false,false,'7',4),
  (27,'músculo esquelético en corte longitudinal',1,1,1,25,false,false,false,'8',1),
  (28,'miocardio',1,1,23,25,false,false,false,'8',2),
  (29,'tejido conjuntivo laxo',1,1,1,23,true,false,false,'9',1),
  (30,'tendón',1,2,29,24,true,false,false,'9',2),
  (31,'corteza renal',1,3,9,10,false,true,false,'10',1),
  (32,'pared de la vejiga urinaria',1,2,10,14,false,false,false,'10',2),
  (33,'parénquima pulmonar',1,1,8,10,false,false,false,'11',1),
  (34,'bronquio',1,1,8,13,false,false,false,'11',2),
  (35,'arteria muscular',1,7,22,25,false,false,false,'12',1),
  (36,'vena de mediano calibre',1,2,34,23,false,false,false,'12',2),
  (37,'folículos ováricos',1,1,13,22,true,false,false,'13',1),
  (38,'endometrio',1,1,14,11,false,false,false,'13',2),
  (39,'túbulos seminíferos',1,1,15,22,true,false,false,'14',1),
  (40,'próstata',1,1,16,8,false,false,false,'14',2),
  (41,'retina',1,1,17,21,false,false,false,'15',1),
  (42,'órgano de Corti',1,1,18,21,false,false,false,'15',2),
  (43,'folículos tiroideos',1,1,11,10,false,true,false,'16',1),
  (44,'corteza suprarrenal',1,1,12,8,false,false,false,'16',2);

insert into cel values (1,'queratinocito'), (2,'melanocito'), (3,'célula caliciforme'), (4,'enterocito'),
  (5,'célula ciliada'), (6,'célula parietal'), (7,'célula principal'), (8,'condrocito'), (9,'osteocito'),
  (10,'célula de Purkinje'), (11,'hepatocito'), (12,'eritrocito'), (13,'neutrófilo'), (14,'linfocito'),
  (15,'megacariocito'), (16,'fibroblasto'), (17,'macrófago'), (18,'ovocito'), (19,'célula de Sertoli'),
  (20,'célula de Leydig');

insert into celu values
  (4,1,'1','120,150,20,15','1','120,150,20,15,2','1',1),
  (4,1,'1','300,150,15,15','4','300,150,60','3',0),
  (4,2,'2','200,230,240,260','2','200,230,240,260,2','2',2),
  (2,4,'1','150,150,20,40','1','150,150,20,40,2','1',1),
  (2,3,null,null,null,null,null,2),
  (3,5,null,null,null,null,null,1), (3,3,null,null,null,null,null,2),
  (8,6,null,null,null,null,null,1), (8,7,null,null,null,null,null,2),
  (14,8,'1','200,150,25,20','1','200,150,25,20,2','1',1),
  (15,9,null,null,null,null,null,1),
  (17,10,'1','200,120,20,20','5','190,140,1.0','1',1),
  (19,11,'1','250,100,20,20','1','250,100,20,20,2','2',1),
  (21,12,null,null,null,null,null,1), (21,13,null,null,null,null,null,2), (21,14,null,null,null,null,null,3),
  (26,15,null,null,null,null,null,1),
  (29,16,null,null,null,null,null,1), (29,17,null,null,null,null,null,2),
  (30,16,null,null,null,null,null,1),
  (37,18,'1','200,150,40,40','1','200,150,40,40,3','1',1),
  (39,19,null,null,null,null,null,1), (39,20,null,null,null,null,null,2);

insert into est values (1,'estrato córneo'), (2,'membrana basal'), (3,'vellosidad intestinal'),
  (4,'osteona'), (5,'conducto de Havers'), (6,'vena central'), (7,'sinusoide hepático'),
  (8,'glomérulo renal'), (9,'túbulo contorneado proximal'), (10,'folículo tiroideo'),
  (11,'membrana del eritrocito');

insert into estru values
  (4,1,'2','0,0,400,40','3','380,5,380,40,5,2','4',1),
  (4,2,'2','0,240,400,250','5','150,200,1.0','1',2),
  (2,3,'2','100,50,200,250','2','100,50,200,250,2','3',1),
  (15,4,'1','200,150,80,80','1','200,150,80,80,2','1',1), (15,5,'1','200,150,15,15','4','200,150,60','4',2),
  (19,6,'1','200,150,30,30','4','200,150,60','1',1), (19,7,null,null,null,null,null,2),
  (22,11,null,null,null,null,null,1),
  (31,8,'1','150,150,50,50','1','150,150,50,50,2','1',1), (31,9,null,null,null,null,null,2),
  (43,10,'1','200,150,60,50','1','200,150,60,50,2','2',1);

insert into ind values (1,'epidermis'), (2,'estratos de la epidermis'), (3,'estrato espinoso'),
  (4,'estrato granuloso'), (5,'dermis papilar'), (6,'tejido subcutáneo');

insert into indi values
  (4,1,'t',null,true,'2','0,0,400,240','6','60,60,1.0','2',1),
  (4,2,'t',1,true,'2','0,100,400,200','7','100,100,1.0','3',1),
  (4,3,'f',2,true,'1','250,160,30,20','8','250,120,1.0','1',1),
  (4,4,'f',2,true,'2','300,60,360,90','3','300,75,360,75,5,2','4',2),
  (4,5,'f',null,true,'1','100,275,40,20','1','100,275,40,20,3','1',2),
  (4,6,'f',null,false,null,null,null,null,'1',3);

insert into colabor values
  ('Ana Fernández García','Departamento de Morfología y Biología Celular'),
  ('Luis Pérez Álvarez','Departamento de Morfología y Biología Celular'),
  ('Marta Suárez Díaz','Servicio de Informática');
