// Backend replacement (stand-in) for the app's own server, which is not part of this repository.
// It answers the three endpoints the client calls, computing every answer from the request and
// from data.json, in the shapes the client's request, updater and login code send and parse:
//   POST /cines/cliente_smartphone/v2/                          tables k1, l1, i1, j1 (AES request, gzip JSON)
//   GET  /cines/cliente_smartphone/app_info.php?comando=2       latest version code (plain JSON)
//   POST /cines/cliente_smartphone/v2/comentarios/controller.php  users, sign-in, comments (plain JSON)
// and serves the poster images (/posters/<id>.png, a solid-colour PNG per movie). Users, sessions,
// comments and ratings live in memory. Showtime and release dates are relative to the day of the request.
// Node.js 20, standard library only. Usage: node server.js   (PORT overrides 80; host 127.0.0.1)
'use strict';
const http = require('http');
const crypto = require('crypto');
const zlib = require('zlib');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const PORT = Number(process.env.PORT || 80);
const AES_KEY = Buffer.alloc(16); // the client's AesCipher uses a key of 16 zero bytes

// ---------- dates ----------
function localDay(offset) {
  const now = new Date();
  return new Date(now.getFullYear(), now.getMonth(), now.getDate() + offset);
}
function pad2(n) { return String(n).padStart(2, '0'); }
function ymd(d) { return d.getFullYear() + '-' + pad2(d.getMonth() + 1) + '-' + pad2(d.getDate()); }
// Days since 1970-01-01 of the local date: the version of every date-relative table.
function dayNumber(offset) {
  const d = localDay(offset);
  return Math.round(Date.UTC(d.getFullYear(), d.getMonth(), d.getDate()) / 86400000);
}
function minutes(hhmm) { const [h, m] = hhmm.split(':').map(Number); return h * 60 + m; }

// ---------- tables ----------
const PROPERTY_FLAGS = ['vip', 'doblada', 'subtitulada', 'idioma', 'segunda_dimension', 'tercera_dimension',
  'cuatro_dx', 'digital', 'imax', 'jumbo', 'xe', 'ultimos_dias'];
const moviesById = new Map(data.peliculas.map((m) => [m.id, m]));
const propsById = new Map(data.propiedades.map((p) => [p.id, p]));
const theatersById = new Map(data.complejos.filas.map((t) => [t.id, t]));
const actorNames = new Map(data.actores);
const directorNames = new Map(data.directores);

function decryptRequest(body) {
  const outer = JSON.parse(body);
  const decipher = crypto.createDecipheriv('aes-128-cbc', AES_KEY, Buffer.from(outer.iv, 'base64'));
  decipher.setAutoPadding(false);
  const plain = Buffer.concat([decipher.update(Buffer.from(outer.message, 'base64')), decipher.final()]);
  return JSON.parse(plain.toString('utf8').replace(/ +$/, ''));
}

// k1 and l1: -4 = client holds nothing -> everything in "in"; same id -> nothing new;
// any other id -> every current row in "ac" (upsert) and every removed id in "bo".
function constantTable(table, clientId) {
  const out = { error_status: 0, actualizacion_id: table.actualizacion_id };
  if (clientId === -4) out.in = table.filas;
  else if (clientId !== table.actualizacion_id) { out.bo = table.bajas; out.ac = table.filas; }
  return out;
}

function movieRow(m) {
  return [m.id, m.nombre, m.nombre_original, m.poster, m.trailer, m.genero, m.clasificacion, m.duracion,
    m.sinopsis, ymd(localDay(m.estreno)), m.recomendada, m.prioridad];
}
function movieTables(movies, out) {
  out.f1 = movies.map(movieRow);
  out.b1 = [].concat(...movies.map((m) => m.actores.map((id) => [id, actorNames.get(id), m.id])));
  out.c1 = [].concat(...movies.map((m) => m.directores.map((id) => [id, directorNames.get(id), m.id])));
  return out;
}

// i1: every movie released after today; its version changes with the day.
function comingMoviesTable(clientId) {
  const version = dayNumber(0);
  const movies = data.peliculas.filter((m) => m.estreno > 0);
  if (movies.length === 0) return { error_status: -2 };
  if (clientId === version) return { error_status: 0, actualizacion_id: version };
  return movieTables(movies, { error_status: 0, actualizacion_id: version });
}

function distanceKm(lat1, lon1, lat2, lon2) {
  const rad = Math.PI / 180;
  const a = Math.sin((lat2 - lat1) * rad / 2) ** 2 +
    Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * Math.sin((lon2 - lon1) * rad / 2) ** 2;
  return 2 * 6371 * Math.asin(Math.sqrt(a));
}

// j1: showtimes of today..today+3 for the theaters asked for, by coordinates or by id lists.
function showtimesTable(request) {
  const version = dayNumber(0);
  let theaterIds;
  if (request.coordenadas) {
    const c = request.coordenadas;
    if (request.actualizacion_id === version) return { error_status: 0, actualizacion_id: version };
    theaterIds = data.complejos.filas
      .filter((t) => distanceKm(c.latitud, c.longitud, t.latitud, t.longitud) <= c.distancia).map((t) => t.id);
  } else {
    const lists = request.l1 || {};
    const ids = (key) => (lists[key] || []).map((x) => Number(x.id));
    // With the same version the client only replaces the required theaters.
    theaterIds = ids('complejos_obligatorios');
    if (request.actualizacion_id !== version) theaterIds = theaterIds.concat(ids('complejos_opcionales'));
    if (theaterIds.length === 0 && request.actualizacion_id === version) return { error_status: 0, actualizacion_id: version };
  }
  const wanted = new Set(theaterIds);
  const shows = data.funciones.filter((f) => wanted.has(f.complejo_id));
  if (shows.length === 0) return { error_status: -2 };

  const links = new Map(data.empresas);
  const out = { error_status: 0, actualizacion_id: version, m1: [], h1: [], d1: [], g1: [], f1: [], e1: data.empresas };
  const dates = new Set();
  for (const offset of [0, 1, 2, 3]) {
    const day = ymd(localDay(offset));
    for (const f of shows.filter((s) => (s.dias || [0, 1, 2, 3]).includes(offset))) {
      const theater = theatersById.get(f.complejo_id);
      const movieId = propsById.get(f.propiedad_id).pelicula_id;
      // Stable ids: one complejo_fecha per theater and day, one pelicula_complejo_fecha per property in it.
      const complexDateId = ((dayNumber(offset) % 10000) * 1000) + theater.id;
      const showId = complexDateId * 100 + f.propiedad_id;
      if (!dates.has(complexDateId)) { dates.add(complexDateId); out.m1.push([complexDateId, theater.id, day]); }
      out.h1.push([showId, complexDateId, f.propiedad_id]);
      // Buy-link parameters fill the chain's ?? placeholders; none when the chain sells no tickets online.
      const buy = (h) => (links.get(theater.empresa_id) ? [theater.complejo_codigo, movieId, day, h.replace(':', '')].join(',') : '');
      out.d1.push([showId, f.horas.map((h) => [minutes(h), buy(h)])]);
    }
  }
  const propIds = [...new Set(shows.map((f) => f.propiedad_id))];
  out.g1 = propIds.map((id) => {
    const p = propsById.get(id);
    return [p.id, p.pelicula_id].concat(PROPERTY_FLAGS.map((k) => (k === 'idioma' ? p.idioma || '' : p[k] || 0)));
  });
  const movies = [...new Set(out.g1.map((p) => p[1]))].map((id) => moviesById.get(id));
  return movieTables(movies, out);
}

function tables(body) {
  const message = decryptRequest(body);
  if (message.comando !== '1') throw new Error('comando desconocido: ' + message.comando);
  const response = {};
  for (const [name, request] of Object.entries(message.tablas)) {
    if (name === 'k1') response.k1 = constantTable(data.ciudades, request.actualizacion_id);
    else if (name === 'l1') response.l1 = constantTable(data.complejos, request.actualizacion_id);
    else if (name === 'i1') response.i1 = comingMoviesTable(request.actualizacion_id);
    else if (name === 'j1') response.j1 = showtimesTable(request);
  }
  return response;
}

// ---------- comments controller ----------
const users = data.usuarios.map((u) => Object.assign({ facebook: 0 }, u));
const comments = data.comentarios.map((c) => Object.assign({}, c, { fecha: stamp(new Date(Date.now() - c.hace_dias * 86400000)) }));
const ratings = new Map(); // "userId:commentId" -> 1 helpful, 0 unhelpful, -1 spam
const sessions = new Map(); // PHPSESSID -> { user }
let nextUserId = Math.max(0, ...users.map((u) => u.id)) + 1;
let nextCommentId = Math.max(0, ...comments.map((c) => c.id)) + 1;

function stamp(d) { return ymd(d) + ' ' + pad2(d.getHours()) + ':' + pad2(d.getMinutes()) + ':' + pad2(d.getSeconds()); }
function userJson(u) { return { us_usuario_id: u.id, us_facebook_id: u.facebook, us_nombre: u.nombre, us_email: u.email }; }
function commentJson(c) {
  const author = users.find((u) => u.id === c.usuario);
  return { cm_comentario_id: c.id, cm_usuario_id: c.usuario, cm_pelicula_id: c.pelicula, cm_calificacion: c.calificacion,
    cm_titulo: c.titulo, cm_comentario: c.comentario, cm_dt_create: c.fecha, us_nombre: author ? author.nombre : '' };
}
function fail(code, description) { return { error_code: code, error_description: description }; }
function loggedUser(session) { return users.find((u) => u.id === session.user); }

const actions = {
  insertarUsuarioPicket(p) {
    const email = (p.us_email || '').trim().toLowerCase();
    if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(email) || !p.us_password) return fail(1, 'Correo o contraseña inválidos');
    if (users.some((u) => u.email === email)) return fail(101, 'La cuenta ya existe');
    // No mail can be sent from here, so a new account is active at once.
    users.push({ id: nextUserId++, nombre: (p.us_nombre || '').trim() || email.split('@')[0], email,
      password: p.us_password, activo: true, facebook: 0 });
    return { error_code: 0 };
  },
  loginPicket(p, session) {
    const user = users.find((u) => u.email && u.email === (p.us_email || '').trim().toLowerCase());
    if (!user) return fail(102, 'El usuario no existe');
    if (user.password !== p.us_password) return fail(104, 'Contraseña incorrecta');
    if (!user.activo) return fail(103, 'La cuenta no ha sido activada');
    session.user = user.id;
    return { error_code: 0, usuario: userJson(user) };
  },
  loginFacebook(p, session) {
    // No Facebook service here to ask whose token it is: the local Facebook Session (stubs/java)
    // issues tokens STANDIN.<Facebook user id>.<serial>, so the id is read from the token (any
    // other is refused).
    const token = /^STANDIN\.(\d{1,15})\.\d+$/.exec(p.fb_access_token || '');
    if (!token) return fail(1, 'Token de Facebook inválido');
    const facebookId = Number(token[1]);
    let user = users.find((u) => u.facebook === facebookId);
    if (!user) {
      user = { id: nextUserId++, nombre: 'Usuario de Facebook', email: '', password: null, activo: true, facebook: facebookId };
      users.push(user);
    }
    session.user = user.id;
    return { error_code: 0, usuario: userJson(user) };
  },
  getComentariosList(p) {
    const movieId = Number(p.cm_pelicula_id);
    if (!Number.isInteger(movieId)) return fail(1, 'Película inválida');
    const list = comments.filter((c) => c.pelicula === movieId).sort((a, b) => b.fecha.localeCompare(a.fecha) || b.id - a.id);
    const out = { error_code: 0, all_comments: list.map(commentJson) };
    const mine = list.find((c) => c.usuario === Number(p.cm_usuario_id));
    if (mine) out.my_comment = commentJson(mine);
    return out;
  },
  insertarComentario(p, session) {
    const user = loggedUser(session);
    if (!user) return fail(2, 'No ha iniciado sesión');
    const movieId = Number(p.cm_pelicula_id);
    const rating = Number(p.cm_calificacion);
    if (!Number.isInteger(movieId) || !(rating >= 1 && rating <= 5)) return fail(1, 'Comentario inválido');
    // One comment per user and movie: a new one replaces the old.
    let comment = comments.find((c) => c.usuario === user.id && c.pelicula === movieId);
    if (!comment) { comment = { id: nextCommentId++, usuario: user.id, pelicula: movieId }; comments.push(comment); }
    Object.assign(comment, { calificacion: Math.round(rating), titulo: p.cm_titulo || '', comentario: p.cm_comentario || '', fecha: stamp(new Date()) });
    return { error_code: 0, comentario: commentJson(comment) };
  },
  evaluarComentario(p, session) {
    const user = loggedUser(session);
    if (!user) return fail(2, 'No ha iniciado sesión');
    const comment = comments.find((c) => c.id === Number(p.cu_comentario_id));
    if (!comment) return fail(1, 'El comentario no existe');
    const usefulness = Number(p.cu_utilidad);
    if (![1, 0, -1].includes(usefulness)) return fail(1, 'Evaluación inválida');
    ratings.set(user.id + ':' + comment.id, usefulness);
    return { error_code: 0 };
  },
};

function controller(req, params, res) {
  // PHP-style session: adopt the client's PHPSESSID (even after a restart) or start a new one.
  const cookie = /(?:^|;\s*)PHPSESSID=([^;]+)/.exec(req.headers.cookie || '');
  const sid = cookie ? cookie[1] : crypto.randomBytes(16).toString('hex');
  if (!cookie) res.setHeader('Set-Cookie', 'PHPSESSID=' + sid + '; path=/');
  if (!sessions.has(sid)) sessions.set(sid, { user: null });
  const session = sessions.get(sid);

  const names = params.getAll('acciones[]');
  const unknown = names.find((name) => !Object.prototype.hasOwnProperty.call(actions, name));
  if (names.length === 0 || unknown) return { exception: { error_code: 1, error_description: 'Acción no válida: ' + (unknown || 'ninguna') } };
  const flat = Object.fromEntries(params);
  return { acciones: names.map((name) => ({ accion: name, output: actions[name](flat, session) })) };
}

// ---------- posters ----------
function crc32(buf) {
  let crc = -1;
  for (const byte of buf) {
    crc ^= byte;
    for (let k = 0; k < 8; k++) crc = (crc >>> 1) ^ (0xEDB88320 & -(crc & 1));
  }
  return (crc ^ -1) >>> 0;
}
function pngChunk(type, body) {
  const len = Buffer.alloc(4); len.writeUInt32BE(body.length);
  const typed = Buffer.concat([Buffer.from(type, 'ascii'), body]);
  const crc = Buffer.alloc(4); crc.writeUInt32BE(crc32(typed));
  return Buffer.concat([len, typed, crc]);
}
function solidPng(hex, width, height) {
  const rgb = [1, 3, 5].map((i) => parseInt(hex.slice(i, i + 2), 16));
  const header = Buffer.alloc(13);
  header.writeUInt32BE(width, 0); header.writeUInt32BE(height, 4);
  header[8] = 8; header[9] = 2; // 8-bit truecolour
  const row = Buffer.alloc(1 + width * 3); // filter byte 0, then RGB pixels
  for (let x = 0; x < width; x++) row.set(rgb, 1 + x * 3);
  const pixels = Buffer.concat(Array(height).fill(row));
  return Buffer.concat([Buffer.from([0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A]), pngChunk('IHDR', header),
    pngChunk('IDAT', zlib.deflateSync(pixels)), pngChunk('IEND', Buffer.alloc(0))]);
}

// ---------- HTTP ----------
function send(res, status, type, body) {
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
  res.end(body);
}
const JSON_TYPE = 'application/json; charset=utf-8';

function route(req, url, body, res) {
  const p = url.pathname;
  if (req.method === 'POST' && p === '/cines/cliente_smartphone/v2/') {
    // Gzip stream, not Content-Encoding: the client unzips the raw entity itself.
    return send(res, 200, 'application/octet-stream', zlib.gzipSync(JSON.stringify(tables(body))));
  }
  if (req.method === 'GET' && p === '/cines/cliente_smartphone/app_info.php') {
    if (url.searchParams.get('comando') !== '2') return send(res, 400, JSON_TYPE, '{"error":"comando desconocido"}');
    const info = data.app_info;
    const code = info.latest_version_code[url.searchParams.get('is_paid_version') === 'true' ? 'pago' : 'gratuita'];
    return send(res, 200, JSON_TYPE, JSON.stringify({ latest_version_code: code, domain: info.domain }));
  }
  if (req.method === 'POST' && p === '/cines/cliente_smartphone/v2/comentarios/controller.php') {
    // Parameters come in the query string; a form body is read too, after them, as PHP's $_REQUEST would.
    const params = new URLSearchParams(url.search.slice(1) + '&' + body);
    return send(res, 200, JSON_TYPE, JSON.stringify(controller(req, params, res)));
  }
  const poster = /^\/posters\/(\d+)\.png$/.exec(p);
  if (req.method === 'GET' && poster && moviesById.has(Number(poster[1]))) {
    return send(res, 200, 'image/png', solidPng(moviesById.get(Number(poster[1])).color, 180, 270));
  }
  return send(res, 404, 'text/plain', 'not found');
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    try {
      route(req, url, Buffer.concat(chunks).toString('utf8'), res);
    } catch (e) {
      send(res, 400, 'text/plain', 'bad request: ' + e.message);
    }
    console.log(new Date().toISOString(), req.method, url.pathname, res.statusCode);
  });
});
server.listen(PORT, '127.0.0.1', () => console.log('server replacement listening on http://127.0.0.1:' + PORT));
